/*
 * Adds or renames one service group in tblkelompok. The "idkelompok" extra sets the mode: "tambah"
 * starts with an empty field, and any other value is the id whose name setText loads. simpan
 * passes the form to simpana for an insert or to ubah for an update. Both refuse an empty name
 * with a toast and close the activity after a successful write.
 */
package com.vallenor.cucimobil;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DetailKategori extends AppCompatActivity {

    EditText kategori;
    String idkelompok;
    Database db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kategori);
        init();
        idkelompok = getIntent().getStringExtra("idkelompok");
        if (!idkelompok.equals("tambah")){
            setText();
        }
    }

    void init(){
        kategori = findViewById(R.id.eKategori);
        db = new Database(this);
    }
    public void setText(){
        // Doubling single quotes keeps the id inside one SQL string literal; the first row of the
        // result supplies the name.
        Cursor res = db.sq("Select * from tblkelompok where idkelompok='"+idkelompok.replace("'", "''")+"'");
        res.moveToNext();
        kategori.setText(res.getString(res.getColumnIndex("kelompok")));
        res.close();
    }

    public void simpan(View view) {
        if (!idkelompok.equals("tambah")){
            ubah();
        }else {
            simpana();
        }
    }

    public void simpana(){
        String kate = kategori.getText().toString();
        // Only a completely empty name is refused; a name made only of spaces is saved as typed.
        if (kate.isEmpty()) {
            Toast.makeText(this,"Isi form dengan benar",Toast.LENGTH_SHORT).show();
        }else {
            db.exc("INSERT INTO tblkelompok (kelompok) VALUES ('"+kate.replace("'", "''")+"')");
            Toast.makeText(this,"Kategori Berhasil Disimpan",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void ubah(){
        String kate = kategori.getText().toString();
        if (kate.isEmpty()) {
            Toast.makeText(this,"Isi form dengan benar",Toast.LENGTH_SHORT).show();
        }else {
            // The new name and the id both have their quotes doubled before being joined into the
            // UPDATE, so a name like O'Neil is stored intact.
            db.exc("UPDATE tblkelompok SET kelompok='" + kate.replace("'", "''") + "' WHERE idkelompok ='"+idkelompok.replace("'", "''")+"'");
            Toast.makeText(this,"Kategori Berhasil Diubah!",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
