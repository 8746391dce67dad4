/*
 * Loads the single identity row into three fields on start and writes all three back on save, then
 * closes the screen. It reuses the customer-detail layout, so the shop name sits in the field with
 * id eCari.
 */
package com.vallenor.cucimobil;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The shop's name, address and phone: the one row of tblidentitas.
 */
public class IdentitasActivity extends AppCompatActivity {

    EditText nama, alamat, telepon;
    Database db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pelanggan);
        nama = findViewById(R.id.eCari);
        alamat = findViewById(R.id.eAlamat);
        telepon = findViewById(R.id.eNo);
        db = new Database(this);
        Cursor res = db.sq("SELECT * FROM tblidentitas");
        // The fields stay empty when the table has no row.
        if (res.moveToNext()) {
            nama.setText(res.getString(res.getColumnIndex("namatoko")));
            alamat.setText(res.getString(res.getColumnIndex("alamattoko")));
            telepon.setText(res.getString(res.getColumnIndex("telp")));
        }
        res.close();
    }

    public void simpan(View view) {
        // The UPDATE has no WHERE, so it sets every row; with the single row from
        // Database.onCreate, that row is the shop's identity.
        db.exc("UPDATE tblidentitas SET namatoko=?, alamattoko=?, telp=?", nama.getText().toString(),
                alamat.getText().toString(), telepon.getText().toString());
        Toast.makeText(this, "Identitas Berhasil Disimpan", Toast.LENGTH_SHORT).show();
        finish();
    }
}
