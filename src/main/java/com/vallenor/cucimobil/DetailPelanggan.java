/*
 * Adds or edits one customer in tblpelanggan, with a name, an address and a phone number. onCreate
 * reads the "idpelanggan" extra: "tambah" leaves the three fields empty, and any other value is
 * the customer id whose row setText loads. simpan sends the form to simpana for an insert or to
 * ubah for an update. Each writes all three fields as quoted SQL strings and closes the activity
 * on success.
 */
package com.vallenor.cucimobil;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DetailPelanggan extends AppCompatActivity {

    EditText nama,alamat,telepon;
    Database db;
    String idpelanggan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pelanggan);
        init();
        idpelanggan = getIntent().getStringExtra("idpelanggan");
        if (!idpelanggan.equals("tambah")){
            setText();
        }
    }
    void init(){
        nama = findViewById(R.id.eCari);
        alamat = findViewById(R.id.eAlamat);
        telepon = findViewById(R.id.eNo);
        db = new Database(this);
    }
    public void setText(){
            // The id has its single quotes doubled so it stays one SQL literal; the first row of
            // the result fills the name, address and phone fields.
            Cursor res = db.sq("Select * from tblpelanggan where idpelanggan='"+idpelanggan.replace("'", "''")+"'");
            res.moveToNext();
            nama.setText(res.getString(res.getColumnIndex("pelanggan")));
            alamat.setText(res.getString(res.getColumnIndex("alamat")));
            telepon.setText(res.getString(res.getColumnIndex("nohp")));
            res.close();
    }

    public void simpan(View view) {
        if (!idpelanggan.equals("tambah")){
            ubah();
        }else {
            simpana();
        }
    }
    public void simpana(){
        String pelanggan = nama.getText().toString();
        String ala = alamat.getText().toString();
        String tlp = telepon.getText().toString();
        // The form is refused only when all three fields are empty, so a customer entered with
        // just a phone number is saved with an empty name and address.
        if (pelanggan.isEmpty() && ala.isEmpty() && tlp.isEmpty()) {
            Toast.makeText(this,"Isi form dengan benar",Toast.LENGTH_SHORT).show();
        }else {
            db.exc("INSERT INTO tblpelanggan (pelanggan,alamat,nohp) VALUES ('"+pelanggan.replace("'", "''")+"','"+ala.replace("'", "''")+"','"+tlp.replace("'", "''")+"')");
            Toast.makeText(this,"Pelanggan Berhasil Disimpan",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void ubah(){
        String pelanggan = nama.getText().toString();
        String ala = alamat.getText().toString();
        String tlp = telepon.getText().toString();
        // Same rule as simpana: one non-empty field is enough for the update to run.
        if (pelanggan.isEmpty() && ala.isEmpty() && tlp.isEmpty()) {
            Toast.makeText(this,"Isi form dengan benar",Toast.LENGTH_SHORT).show();
        }else {
            // Every value, the id included, has its single quotes doubled, so each stays one SQL
            // string literal.
            db.exc("UPDATE tblpelanggan SET pelanggan='" + pelanggan.replace("'", "''") + "',alamat='" + ala.replace("'", "''") + "',nohp='" + tlp.replace("'", "''") + "' WHERE idpelanggan ='"+idpelanggan.replace("'", "''")+"'");
            Toast.makeText(this,"Pelanggan Berhasil Diubah!",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
