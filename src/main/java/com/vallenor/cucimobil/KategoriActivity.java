/*
 * Runs one query with a LIKE pattern built from the search text and fills the list from its rows,
 * keeping the first column in id and showing the second, so a tap's position maps to the same
 * row's id. load runs on every resume and every edit of the search field; buka opens the detail
 * class with that id or the word "tambah". A subclass swaps sql and detail in an initializer,
 * which runs before onCreate.
 */
package com.vallenor.cucimobil;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the categories, filtered by the search text; a tap edits one in DetailKategori, and
 * Tambah adds one. JasaActivity lists the services the same way.
 */
public class KategoriActivity extends AppCompatActivity {
    Database db;
    EditText eCari;
    ListView listView;
    /**
     * Parallel to the list's rows: index i holds the id of row i; each load clears and refills it.
     */
    ArrayList<String> id = new ArrayList<>();
    String sql = "SELECT idkelompok, kelompok FROM tblkelompok WHERE kelompok LIKE ?";
    Class<?> detail = DetailKategori.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);
        db = new Database(this);
        listView = findViewById(R.id.lvList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                buka(id.get(i));
            }
        });
        eCari = findViewById(R.id.eCari);
        eCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                load();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    void load() {
        ArrayList<String> isi = new ArrayList<>();
        id.clear();
        // The search text is wrapped in % on both sides, so "cuci" matches any name containing it
        // and an empty search matches every row that has a name.
        Cursor c = db.sq(sql, "%" + eCari.getText().toString() + "%");
        while (c.moveToNext()) {
            id.add(c.getString(0));
            isi.add(c.getString(1));
        }
        c.close();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, isi));
    }

    void buka(String idkelompok) {
        Intent i = new Intent(this, detail);
        i.putExtra("idkelompok", idkelompok);
        startActivity(i);
    }

    public void tambah(View view) {
        buka("tambah");
    }
}
