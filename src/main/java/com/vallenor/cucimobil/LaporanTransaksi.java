/*
 * Shows completed orders within a date range in one of two modes chosen by the "type" extra:
 * "penjualan" lists line items from vorderdetail, and "pendapatan" lists order totals, payments
 * and change from vorder. The bounds dari and ke start at today; two date-picker dialogs change
 * one bound each and rerun the query. Each edit of the search box also reruns it, matching faktur
 * or pelanggan. Each load builds a new adapter over the shared arrayList and fills it with
 * "__"-joined row strings. The Excel button passes the same type on to ExportExcel.
 */
package com.vallenor.cucimobil;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

public class LaporanTransaksi extends AppCompatActivity {
    /**
     * Today's date at creation, with month zero-based as Calendar returns it; it is shifted by one
     * for formatting but passed raw to DatePickerDialog.
     */
    int year,month,day;
    Calendar calendar;
    Database db;
    View v;
    CardView eKe,eDari;
    EditText eCari;
    /**
     * Row strings shared by both loaders and handed to whichever adapter is current; each load
     * clears it first.
     */
    ArrayList arrayList =new ArrayList<>();
    /**
     * dari and ke are the SQL date bounds; type selects the report, and if it matches neither mode
     * nothing is loaded.
     */
    String dari,ke,type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporan_transaksi);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The caller must supply "type", since type.equals is called on it here and in every
        // reload.
        type=getIntent().getStringExtra("type");
        db=new Database(this);
        // Content root, used by Function.setText to find the tDari and tKe labels.
        v=findViewById(android.R.id.content);
        calendar=Calendar.getInstance();
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH);
        day=calendar.get(Calendar.DAY_OF_MONTH);
        eKe=findViewById(R.id.eDari);
        eDari=findViewById(R.id.eDari);
        eCari=findViewById(R.id.eCari);
        eCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reruns the current mode's query on every edit, using the whole text and the
                // current date bounds.
                if (type.equals("penjualan")) {
                    arrayList.clear();
                    loadList(eCari.getText().toString());
                }else if (type.equals("pendapatan")) {
                    arrayList.clear();
                    loadList2(eCari.getText().toString());
                }
            }
        });
        // Must run before the first load so dari and ke hold dates; otherwise the queries would
        // embed "null" as the bounds.
        setText();
        if (type.equals("penjualan")) {
            getSupportActionBar().setTitle("Laporan Penjualan");
            loadList("");
        }else if (type.equals("pendapatan")) {
            getSupportActionBar().setTitle("Laporan Pendapatan");
            loadList2("");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    public void setText() {
        // The query format and the display format are built separately from the same date; month+1
        // turns Calendar's zero-based month into a calendar month, e.g. 2 becomes 3 for March.
        dari=Function.setDatePicker(year,month+1,day);
        ke=Function.setDatePicker(year,month+1,day);
        String a=Function.setDatePickerNormal(year,month+1,day);
        Function.setText(v,R.id.tKe,a);
        Function.setText(v,R.id.tDari,a);
    }

    public void loadList(String kata) {
       String sql;
        // With no search text only the date range and status=1 filter apply; both branches return
        // at most 30 rows.
        if(TextUtils.isEmpty(kata)){
            sql=
                    " SELECT * FROM vorderdetail WHERE status=1 AND tglorder BETWEEN '"+dari+"' AND '"+ke+"' LIMIT 30";
        }
        else{
            // escape quotes so the search text stays inside the SQL literal
            kata=kata.replace("'","''");
            // Doubling quotes keeps the text inside the literal, e.g. O'Neil becomes O''Neil; %
            // and _ typed by the user still act as LIKE wildcards.
            sql=
                    " SELECT * FROM vorderdetail WHERE status=1 AND " +
                            "(faktur LIKE '%"+kata+"%' OR pelanggan LIKE '%"+kata+"%') "
                            + " AND tglorder BETWEEN '"+dari+"' AND '"+ke+"' LIMIT 30";
        }

        arrayList.clear();
        // A new layout manager and adapter are attached on every call; the adapter shares
        // arrayList, so rows added below appear after notifyDataSetChanged.
        RecyclerView v= findViewById(R.id.recList);
        v.setLayoutManager(new LinearLayoutManager(this));
        v.setHasFixedSize(true);
        RecyclerView.Adapter adapter=new AdapterLaporanPenjualan(this,arrayList);
        v.setAdapter(adapter);
        Cursor cursor = db.sq(sql);
        String pelanggan,tglorder,jasa,jumlah,hargaorder,faktur,keterangan;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                pelanggan=cursor.getString(cursor.getColumnIndex("pelanggan"));
                jasa=cursor.getString(cursor.getColumnIndex("jasa"));
                tglorder=cursor.getString(cursor.getColumnIndex("tglorder"));
                faktur=cursor.getString(cursor.getColumnIndex("faktur"));
                jumlah=cursor.getString(cursor.getColumnIndex("jumlah"));
                hargaorder=cursor.getString(cursor.getColumnIndex("hargaorder"));
                // Line total is price times quantity as doubles, e.g. 25000 x 2 gives 50000.0; a
                // value that does not parse as a number throws NumberFormatException.
                double total=Double.parseDouble(hargaorder)*Double.parseDouble(jumlah);
                keterangan=cursor.getString(cursor.getColumnIndex("keterangan"));
                // An empty note is shown as " -" so the last field is never blank.
                if (keterangan.equals("")) {
                    keterangan=" -";
                }
                // Six fields joined by "__": invoice, service, customer, "qty x price = total",
                // display date, note.
                String isi=faktur+"__"+jasa+"__"+pelanggan+"__"
                        +Function.removeE(jumlah)+" x "+Function.removeE(hargaorder)+" = "+Function.removeE(String.valueOf(total))
                        +"__"+Function.dateToNormal(tglorder)+"__"+keterangan;
                arrayList.add(isi);
            }
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }
    /**
     * Same query and adapter steps as loadList, but per order from vorder with the amounts taken
     * as stored and no arithmetic.
     */
    public void loadList2(String kata) {
        String sql;
        if(TextUtils.isEmpty(kata)){
            sql=
                    " SELECT * FROM vorder WHERE status=1 AND tglorder BETWEEN '"+dari+"' AND '"+ke+"' LIMIT 30";
        }
        else{
            // escape quotes so the search text stays inside the SQL literal
            kata=kata.replace("'","''");
            sql=
                    " SELECT * FROM vorder WHERE status=1 AND " +
                    "(faktur LIKE '%"+kata+"%' OR pelanggan LIKE '%"+kata+"%') "
                            + " AND tglorder BETWEEN '"+dari+"' AND '"+ke+"' LIMIT 30";
        }

        arrayList.clear();
        RecyclerView v= findViewById(R.id.recList);
        v.setLayoutManager(new LinearLayoutManager(this));
        v.setHasFixedSize(true);
        RecyclerView.Adapter adapter=new AdapterLaporanPendapatan(this,arrayList);
        v.setAdapter(adapter);
        Cursor cursor = db.sq(sql);
        String pelanggan,tglorder,total,bayar,kembali,faktur;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                faktur=cursor.getString(cursor.getColumnIndex("faktur"));
                tglorder=cursor.getString(cursor.getColumnIndex("tglorder"));
                pelanggan=cursor.getString(cursor.getColumnIndex("pelanggan"));
                total=cursor.getString(cursor.getColumnIndex("total"));
                bayar=cursor.getString(cursor.getColumnIndex("bayar"));
                kembali=cursor.getString(cursor.getColumnIndex("kembali"));
                // Six fields joined by "__": invoice, customer, total, paid, change, display date.
                String isi=faktur+"__"+pelanggan+"__"
                        +Function.removeE(total)+"__"+Function.removeE(bayar)+"__"+Function.removeE(kembali)
                        +"__"+Function.dateToNormal(tglorder);
                arrayList.add(isi);
            }
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }
    /**
     * The id passed to setDate picks which dialog and listener onCreateDialog builds: 1 for the
     * start bound, 2 for the end.
     */
    public void dateDari(View view) {
        setDate(1);
    }
    public void dateKe(View view) {
        setDate(2);
    }
    /**
     * Reruns the active report after a date change, keeping the current search text.
     */
    public void filtertgl() {
        if (type.equals("penjualan")) {
            loadList(eCari.getText().toString());
        }else if (type.equals("pendapatan")) {
           loadList2(eCari.getText().toString());
        }
    }
    /**
     * showDialog calls onCreateDialog only the first time for each id and then reuses that dialog,
     * so reopening a picker keeps its last chosen date.
     */
    public void setDate(int a) {
        showDialog(a);
    }
    /**
     * Sets the start bound; i, i2, i3 are year, zero-based month and day. No ordering is enforced,
     * so a start after the end returns no rows.
     */
    private DatePickerDialog.OnDateSetListener edit1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int i, int i2, int i3) {
            Function.setText(v,R.id.tDari,Function.setDatePickerNormal(i,i2+1,i3));
            dari=Function.setDatePicker(i,i2+1,i3);
            filtertgl();
        }
    };
    /**
     * Sets the end bound in the same way for tKe.
     */
    private DatePickerDialog.OnDateSetListener edit2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int i, int i2, int i3) {
            Function.setText(v,R.id.tKe,Function.setDatePickerNormal(i,i2+1,i3));
            ke=Function.setDatePicker(i,i2+1,i3);
            filtertgl();
        }
    };
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            return new DatePickerDialog(this,edit1, year, month,day);

        }else if (id==2) {
            return new DatePickerDialog(this,edit2, year, month,day);
        }
        // Any other id gets no dialog.
        return null;
    }
    /**
     * Only the report type travels to the export screen; the dates and search text are not put in
     * the intent.
     */
    public void btnExcel(View view) {
        Intent intent=new Intent(this,ExportExcel.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }
}
