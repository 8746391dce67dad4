/*
 * Adds or edits one service row in tbljasa, which holds a name, a price and a service group.
 * onCreate prepares the views and database handle and fills the group spinner from tblkelompok. It
 * then reads the "idkelompok" extra: "tambah" leaves the form empty, and any other value is used
 * as the idjasa whose row is loaded. simpan later uses the same value to choose between simpana
 * (insert) and ubah (update). Each successful save ends the activity, or for an insert may first
 * show a limit dialog.
 */
package com.vallenor.cucimobil;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DetailJasa extends AppCompatActivity {

    EditText namaJasa,harga;
    /**
     * Holds the "idkelompok" extra, which is either the marker "tambah" or the idjasa of the row
     * being edited; every later query and mode check reads it.
     */
    String idjasa;
    Database db;
    Spinner spKategori;

    /**
     * setSpinner fills these two lists in step: idkelompok1 holds group ids as Integers and
     * kelompok holds group names. A spinner position therefore indexes both lists.
     */
    ArrayList idkelompok1 = new ArrayList();
    ArrayList kelompok = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_jasa);
        // The order matters: init creates db, which setSpinner queries, and setText needs
        // idkelompok1 already filled so it can turn a stored group id into a spinner position.
        init();
        setSpinner();
        idjasa = getIntent().getStringExtra("idkelompok");
        // A missing "idkelompok" extra leaves idjasa null, and this call then throws.
        if (!idjasa.equals("tambah")){
            setText();
        }
    }

    void init(){
        namaJasa = findViewById(R.id.namaJasa);
        harga = findViewById(R.id.harga);
        db = new Database(this);
    }
    public void setText(){
        // Doubling single quotes keeps the id inside one SQL string literal; the first row of the
        // result fills the form.
        Cursor res = db.sq("Select * from tbljasa where idjasa='"+idjasa.replace("'", "''")+"'");
        res.moveToNext();
        namaJasa.setText(res.getString(res.getColumnIndex("jasa")));
        harga.setText(res.getString(res.getColumnIndex("harga")));
        // getInt's int is boxed to an Integer, so indexOf compares it with the Integer ids from
        // setSpinner; for example, if group id 3 was read second, position 1 is selected.
        spKategori.setSelection(idkelompok1.indexOf(res.getInt(res.getColumnIndex("idkelompok"))));
        res.close();
    }

    public void simpan(View view) {
        if (!idjasa.equals("tambah")){
            ubah();
        }else {
            simpana();
        }
    }

    public void simpana(){
            String jasa = namaJasa.getText().toString();
            String harg = harga.getText().toString();
            // With no groups in tblkelompok the selected position is -1, kelo stays empty and the
            // form is rejected.
            String kelo = spKategori.getSelectedItemPosition() < 0 ? "" : idkelompok1.get(spKategori.getSelectedItemPosition()).toString();
            // The form is rejected only when both fields are empty, the price does not parse or no
            // group is chosen, so an empty name with a valid price passes.
            if ((jasa.isEmpty() && harg.isEmpty()) || !isAngka(harg) || kelo.isEmpty()) {
                Toast.makeText(this,"Isi form dengan benar",Toast.LENGTH_SHORT).show();
            }else {
                // The price is joined unquoted because isAngka has already parsed it as a number,
                // and kelo is a group id taken from idkelompok1; only the name needs its quotes
                // doubled.
                db.exc("INSERT INTO tbljasa (jasa,harga,idkelompok) VALUES ('"+jasa.replace("'", "''")+"',"+harg+", "+kelo+")");
                Toast.makeText(this,"Jasa Berhasil Disimpan",Toast.LENGTH_SHORT).show();
                // After the insert, if cekLimit("jasa") returns false and Splash_Screen.status is
                // false, a dialog that cannot be cancelled appears. Its single "Yes" button closes
                // this form and opens MainActivity; in every other case the form just closes.
                if (!new CekInApp(this).cekLimit("jasa") && !Splash_Screen.status){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Kamu Telah Melewati batasan inputan")
                            .setMessage("Jika ingin mendapatkan fasilitas lengkap beli versi pro")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                    startActivity(new Intent(DetailJasa.this, MainActivity.class));
                                }
                            }).setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else {
                    finish();
                }

            }

    }

    public void ubah(){
        String jasa = namaJasa.getText().toString();
        String harg = harga.getText().toString();
        String kelo = idkelompok1.get(spKategori.getSelectedItemPosition()).toString();
        // Same test as simpana, minus the group check: the update is refused only when both fields
        // are empty or the price does not parse.
        if ((jasa.isEmpty() && harg.isEmpty()) || !isAngka(harg)) {
            Toast.makeText(this,"Isi form dengan benar",Toast.LENGTH_SHORT).show();
        }else {
            db.exc("UPDATE tbljasa SET jasa='" + jasa.replace("'", "''") + "' ,harga=" + harg+", idkelompok = "+kelo+" WHERE idjasa ='"+idjasa.replace("'", "''")+"'");
            Toast.makeText(this,"Jasa Berhasil Diubah!",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Accepts any text BigDecimal can parse, such as "15000", "1.5E4" or "-2", and rejects "" or
     * "15.000,00", because the constructor throws NumberFormatException for those.
     */
    private static boolean isAngka(String s){
        try {
            new BigDecimal(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void setSpinner(){
        //Spinner Jasa
        Cursor res = db.sq("SELECT * FROM tblkelompok");
        if (res.getCount()>0){
            // Each row appends its name and its id at the same index, which keeps the two lists
            // aligned for position lookups.
            while (res.moveToNext()) {
                kelompok.add(res.getString(res.getColumnIndex("kelompok")));
                idkelompok1.add(res.getInt(res.getColumnIndex("idkelompok")));
            }
        }
        res.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,kelompok);
        //Find the spinner in the xml layout
        spKategori = findViewById(R.id.jasaSpinner);
        spKategori.setAdapter(adapter);
    }
}
