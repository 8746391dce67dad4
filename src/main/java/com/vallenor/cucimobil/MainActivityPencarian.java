/*
 * Lets the user pick a customer or a service for the order screen, with the mode chosen by the
 * cari extra. Both modes fill the same RecyclerView, from tblpelanggan or tbljasa: first
 * unfiltered, then again after every edit in the search box, building a new list and adapter each
 * time. Tapping a row puts that row's fields into an Intent, returns it with result code 1 for a
 * customer or 2 for a service, and finishes. MainActivity3.onActivityResult uses that code to tell
 * the two apart.
 */
package com.vallenor.cucimobil;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class MainActivityPencarian extends AppCompatActivity {


    /**
     * Only the adapter for the active mode is ever created, and each new query replaces it.
     */
    AdapterListPelangganCari adapterPelanggan;
    AdapterListJasaCari adapterJasa;

    Database db;

    RecyclerView recyclerView;
    /**
     * Both lists are rebuilt on each query. The adapter keeps a reference to the list, so rows
     * added after setAdapter appear once notifyDataSetChanged is called.
     */
    List<getterPelanggan> DaftarPelanggan;
    List<getterJasa> DaftarJasa;
    /**
     * Either "pelanggan" or "jasa" as sent by the caller; any other value sets no title, loads no
     * list and makes the search box do nothing.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        db = new Database(this);

        type = getIntent().getStringExtra("cari");


        if (type.equals("pelanggan")) {
            getSupportActionBar().setTitle("Cari Pelanggan");
            getPelanggan("");

        } else if (type.equals("jasa")) {
            getSupportActionBar().setTitle("Cari Jasa");
            getJasa("");
        }


        final TextInputEditText eCari = findViewById(R.id.eCari);
        // afterTextChanged reruns the full query on every character, reading the box itself rather
        // than the editable argument.
        eCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cari = eCari.getText().toString();

                if (type.equals("pelanggan")) {
                    getPelanggan(cari);

                } else if (type.equals("jasa")) {
                    getJasa(cari);
                }

            }
        });

    }


    /**
     * An empty query lists every service in table order. Otherwise it lists the services whose
     * name contains the text, sorted by name; for example, typing ab runs jasa LIKE '%ab%'.
     */
    public void getJasa(String cari) {
        DaftarJasa = new ArrayList<getterJasa>();
        recyclerView = findViewById(R.id.recPenCari);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is bound while the list is still empty; rows are added below and shown by
        // notifyDataSetChanged.
        adapterJasa = new AdapterListJasaCari(this, DaftarJasa);
        recyclerView.setAdapter(adapterJasa);

        String sql;
        if (TextUtils.isEmpty(cari))
            sql = "SELECT * FROM tbljasa";
        else {
            // quotes are doubled so typed text stays inside the SQL literal
            String cariAman = cari.replace("'", "''");
            sql = "SELECT * FROM tbljasa WHERE jasa LIKE '%" + cariAman + "%' ORDER BY jasa";
        }
        Cursor c = db.sq(sql);
        if (c.getCount() > 0) {
            // harga is read as text, sent back unchanged as the harga extra, and only formatted
            // for display.
            while (c.moveToNext())
                DaftarJasa.add(new getterJasa(
                        c.getInt(c.getColumnIndex("idjasa")),
                        c.getInt(c.getColumnIndex("idkelompok")),
                        c.getString(c.getColumnIndex("jasa")),
                        c.getString(c.getColumnIndex("harga"))
                ));
        }
        c.close();
        adapterJasa.notifyDataSetChanged();
    }

    /**
     * Immutable holder for one tbljasa row: the two ids, the name, and the price as text.
     */
    class getterJasa {
        private int idjasa, idkelompok;
        private String jasa, harga;

        public getterJasa(int idjasa, int idkelompok, String jasa, String harga) {
            this.idjasa = idjasa;
            this.idkelompok = idkelompok;
            this.jasa = jasa;
            this.harga = harga;
        }

        public int getIdjasa() {
            return idjasa;
        }

        public int getIdkelompok() {
            return idkelompok;
        }

        public String getJasa() {
            return jasa;
        }

        public String getHarga() {
            return harga;
        }
    }


    /**
     * Shows each service's name and price in the item_penjualan_cari layout, with the address view
     * hidden and the price placed in the phone view.
     */
    class AdapterListJasaCari extends RecyclerView.Adapter<AdapterListJasaCari.JasaCariViewHolder> {

        private Context ctxAdapter;
        private List<getterJasa> data;

        public AdapterListJasaCari(Context ctxAdapter, List<getterJasa> data) {
            this.ctxAdapter = ctxAdapter;
            this.data = data;
        }


        @Override
        public JasaCariViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ctxAdapter).inflate(R.layout.item_penjualan_cari, parent, false);
            return new AdapterListJasaCari.JasaCariViewHolder(view);
        }

        @Override
        public void onBindViewHolder(JasaCariViewHolder holder, int position) {
            final getterJasa getter = data.get(position);
            holder.jasa.setText(getter.getJasa());
            // The price is shown as "Rp. " followed by Function.removeE applied to the raw text.
            holder.harga.setText("Rp. " + Function.removeE(getter.getHarga()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This intent only carries the result back through setResult; it does not
                    // start MainActivity3. The cast assumes the adapter's context is this
                    // activity, which holds because getJasa passes this.
                    Intent i = new Intent(ctxAdapter, MainActivity3.class);
                    i.putExtra("idjasa", getter.getIdjasa());
                    i.putExtra("idkelompok", getter.getIdkelompok());
                    i.putExtra("jasa", getter.getJasa());
                    i.putExtra("harga", getter.getHarga());
                    ((MainActivityPencarian) ctxAdapter).setResult(2, i);
                    ((MainActivityPencarian) ctxAdapter).finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class JasaCariViewHolder extends RecyclerView.ViewHolder {
            private TextView jasa;
            private TextView kelompok;
            private TextView harga;

            public JasaCariViewHolder(View itemView) {
                super(itemView);

                // The ids belong to the shared item layout: tNamas holds the name, tAlam is
                // hidden, and tTelp shows the price.
                jasa = itemView.findViewById(R.id.tNamas);
                kelompok = itemView.findViewById(R.id.tAlam);
                kelompok.setVisibility(View.GONE);
                harga = itemView.findViewById(R.id.tTelp);
            }


        }
    }


    /**
     * Lists only customers with idpelanggan above 0. A non-empty query matches the name, address
     * or phone number as a substring and sorts by name, while an empty query keeps table order.
     */
    public void getPelanggan(String cari) {
        DaftarPelanggan = new ArrayList<getterPelanggan>();
        recyclerView = findViewById(R.id.recPenCari);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapterPelanggan = new AdapterListPelangganCari(this, DaftarPelanggan);
        recyclerView.setAdapter(adapterPelanggan);

        String sql;
        // Quotes in the query are doubled before the LIKE clauses are built, just as getJasa does.
        if (TextUtils.isEmpty(cari))
            sql = "SELECT * FROM tblpelanggan WHERE idpelanggan>0";
        else {
            // quotes are doubled so typed text stays inside the SQL literal
            String cariAman = cari.replace("'", "''");
            sql = "SELECT * FROM tblpelanggan WHERE idpelanggan>0 AND " +
                    "(pelanggan LIKE '%" + cariAman + "%' OR alamat LIKE '%" + cariAman + "%' OR nohp LIKE '%" + cariAman + "%') " +
                    "ORDER BY pelanggan";
        }
        Cursor c = db.sq(sql);
        if (c.getCount() > 0) {
            while (c.moveToNext())
                DaftarPelanggan.add(new getterPelanggan(
                        c.getInt(c.getColumnIndex("idpelanggan")),
                        c.getString(c.getColumnIndex("pelanggan")),
                        c.getString(c.getColumnIndex("alamat")),
                        c.getString(c.getColumnIndex("nohp"))
                ));
        }
        c.close();
        adapterPelanggan.notifyDataSetChanged();
    }

    /**
     * Immutable holder for one tblpelanggan row; notelp carries the nohp column.
     */
    class getterPelanggan {
        private int idPelanggan;
        private String pelanggan;
        private String alamat;
        private String notelp;

        public getterPelanggan(int idPelanggan, String pelanggan, String alamat, String notelp) {
            this.idPelanggan = idPelanggan;
            this.pelanggan = pelanggan;
            this.alamat = alamat;
            this.notelp = notelp;

        }

        public int getIdPelanggan() {
            return idPelanggan;
        }

        public String getPelanggan() {
            return pelanggan;
        }

        public String getAlamat() {
            return alamat;
        }

        public String getNoTelp() {
            return notelp;
        }

    }


    /**
     * Shows each customer's name, address and phone with fixed labels in the same item layout the
     * service list uses.
     */
    class AdapterListPelangganCari extends RecyclerView.Adapter<AdapterListPelangganCari.PelangganCariViewHolder> {

        private Context ctxAdapter;
        private List<getterPelanggan> data;

        public AdapterListPelangganCari(Context ctxAdapter, List<getterPelanggan> data) {
            this.ctxAdapter = ctxAdapter;
            this.data = data;
        }


        @Override
        public PelangganCariViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ctxAdapter).inflate(R.layout.item_penjualan_cari, parent, false);
            return new PelangganCariViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PelangganCariViewHolder holder, int position) {
            final getterPelanggan getter = data.get(position);
            holder.nama.setText("Nama : " + getter.getPelanggan());
            holder.alamat.setText("Alamat : " + getter.getAlamat());
            holder.telp.setText("No. Telepon : " + getter.getNoTelp());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id and name travel back, and MainActivity3 reads the displayed name
                    // from tblpelanggan again using the id.
                    Intent i = new Intent(ctxAdapter, MainActivity3.class);
                    i.putExtra("idpelanggan", getter.getIdPelanggan());
                    i.putExtra("pelanggan", getter.getPelanggan());
                    ((MainActivityPencarian) ctxAdapter).setResult(1, i);
                    ((MainActivityPencarian) ctxAdapter).finish();
                }
            });
        }


        @Override
        public int getItemCount() {
            // Counts the list given at construction, which getPelanggan keeps filling until it
            // calls notifyDataSetChanged.
            return data.size();
        }

        class PelangganCariViewHolder extends RecyclerView.ViewHolder {
            private TextView nama;
            private TextView alamat;
            private TextView telp;

            public PelangganCariViewHolder(View itemView) {
                super(itemView);

                nama = itemView.findViewById(R.id.tNamas);
                alamat = itemView.findViewById(R.id.tAlam);
                telp = itemView.findViewById(R.id.tTelp);
            }


        }
    }


}
