/*
 * Lists customers from tblpelanggan in a RecyclerView and filters them by name as the user types.
 * init wires the search box so every edit reruns getPelanggan with the box's whole text. onResume
 * reruns it with an empty filter, which matches every name, so the list is reloaded each time the
 * screen comes back. Each getPelanggan call rebuilds the list, adapter and layout manager from
 * scratch.
 */
package com.vallenor.cucimobil;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.cucimobil.Model.ModelPelanggan;

import java.util.ArrayList;
import java.util.List;

public class PelangganActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    adapterPelanggan adapter;
    Database db;
    List<ModelPelanggan> listPelanggan;
    EditText eCari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelanggan);
        init();
    }
    /**
     * Must run before the first onResume, because getPelanggan needs db and recyclerView to be
     * set; onCreate calls it right after setContentView, so that order holds.
     */
    void init() {
        db = new Database(this);
        recyclerView = findViewById(R.id.recKat);
        eCari=findViewById(R.id.eCari);
        eCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the whole current text, not only the edited span, so a paste or
                // multi-character delete still queries with the final string.
                getPelanggan(eCari.getText().toString());
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        getPelanggan("");
    }

    /**
     * A new list and adapter are made on each call, so earlier results are dropped, not merged.
     * Rows are added to the same list object handed to the adapter, and notifyDataSetChanged then
     * shows them. Example: cari "an" gives like '%an%', matching names that contain "an" anywhere;
     * rows with idpelanggan 0 or below are never listed.
     */
    public void getPelanggan(String cari) {
        listPelanggan = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new adapterPelanggan(PelangganActivity.this,  listPelanggan);
        recyclerView.setAdapter(adapter);

        // quotes in the search text are doubled so they stay inside the SQL literal
        String sqlPelanggan = "SELECT * FROM tblpelanggan WHERE idpelanggan>0 AND pelanggan like '%"+String.valueOf(cari).replace("'", "''")+"%'";
        Cursor c = db.sq(sqlPelanggan);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                listPelanggan.add(new ModelPelanggan(c.getInt(c.getColumnIndex("idpelanggan")),
                        c.getString(c.getColumnIndex("pelanggan")),
                        c.getString(c.getColumnIndex("alamat")),
                        c.getString(c.getColumnIndex("nohp"))
                ));


            }
        }
        c.close();

        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the string "tambah" under the idpelanggan extra, where an id would otherwise go.
     */
    public void tambah(View view) {
        Intent i=new Intent(this, DetailPelanggan.class);
        i.putExtra("idpelanggan","tambah");
        startActivity(i);
    }
}
