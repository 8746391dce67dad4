/*
 * Runs the order-entry screen. On start it reuses the invoice number of the last order still at
 * status 0, or derives a new one, and then lists that invoice's lines from vorderdetail. Customer
 * and service are picked in MainActivityPencarian; the results arrive in onActivityResult and are
 * copied into the fields, and onResume then resets the quantity. btnSimpan writes the order header
 * (an insert or an update) and one detail row, then reloads the cart. btnBayar passes the invoice
 * number to TransaksiBayar once the cart has rows. The edtFaktur field is shared state: cek fills
 * it, and loadCart, btnSimpan and btnBayar all read it.
 */
package com.vallenor.cucimobil;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Every query here goes through this helper: sq returns a Cursor for reads, and exc returns a
     * boolean that btnSimpan treats as success.
     */
    Database db;

    /**
     * Root content view. Every Function.getText/setText call looks up its field ids under it, so
     * it must be assigned before cek runs.
     */
    View v;

    Calendar calendar;
    /**
     * Today's date, captured once in onCreate and used as the date picker's starting value. month
     * is zero-based, as Calendar returns it.
     */
    int year, month, day;

    /**
     * Ids of the chosen customer and service, filled by onActivityResult. They stay 0 until a pick
     * is made, and btnSimpan stores these ids rather than the text shown in the fields.
     */
    int tIdpelanggan,
            tIdpegawai,
            tIdjasa,
            tIdkelompok;
    String tPelanggan,
            tJasa;

    ImageView btnDateOrd, btnCariPelanggan, btnCariJasa, btnPlus, btnMin;

    String plgn;
    SharedPreferences sharedPreferences;
    /**
     * isikeranjang holds the invoice's row count in vorderdetail as set by btnBayar. tJumlah is
     * the quantity shown in edtJumlah: plus/minus step it, and onResume and clearText reset it to
     * 0.
     */
    int isikeranjang = 0;
    int tJumlah = 0;

    /**
     * Zero-filled template whose length fixes the invoice number at 8 characters; getFaktur
     * replaces its tail with the next id.
     */
    String faktur = "00000000";
    /**
     * Price of the picked service as text, exactly as the search screen returned it; empty until a
     * service is chosen.
     */
    String tHarga = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maindetail);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        getSupportActionBar().setTitle("Transaksi");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        db = new Database(this);

        sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);


        v = findViewById(android.R.id.content);

        String format = "dd/MM/yyyy";
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Today's date is written as dd/MM/yyyy, and convertDate relies on this slash-separated
        // day, month, year order when saving.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        String tanggal = sdf.format(new Date());
        Function.setText(v, R.id.edtTglOrd, tanggal);

        btnDateOrd = findViewById(R.id.ivTglOrd);
        btnDateOrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(1);
            }
        });


        // cek must run before loadCart, because loadCart filters by the invoice number that cek
        // writes into edtFaktur.
        cek();


        loadCart();
        btnCari();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the action bar's up arrow is acted on, and it closes the screen; returning true
        // marks any item as consumed.
        if (id == android.R.id.home)
            finish();

        return true;
    }

    /**
     * Resumes an unfinished order. If any tblorder row has status 0, the faktur of the last such
     * row is shown again, so new lines attach to it; otherwise getFaktur derives a fresh number.
     */
    public void cek() {
        String sql = "SELECT * FROM tblorder WHERE status=0";
        Cursor c = db.sq(sql);
        if (c.getCount() > 0) {
            c.moveToLast();
            String faktur = c.getString(c.getColumnIndex("faktur"));
            Function.setText(v, R.id.edtFaktur, faktur);
        } else
            getFaktur();
        c.close();
    }

    /**
     * Derives the next invoice number as the idorder of the last row the cursor returns, plus one,
     * left-padded with zeros to the template width. Example: a last idorder of 41 gives "42", the
     * template is cut to six zeros, and the result is "00000042". An empty table gives "00000001".
     */
    private void getFaktur() {
        List<Integer> idorders = new ArrayList<>();
        String formatfaktur;
        String sql = "SELECT idorder FROM tblorder";
        Cursor c = db.sq(sql);
        if (c.moveToNext()) {
            do {
                idorders.add(c.getInt(0));
            } while (c.moveToNext());
        }

        if (c.getCount() == 0) {
            formatfaktur = faktur.substring(0, faktur.length() - 1) + "1";
        } else {
            String id = String.valueOf(idorders.get(c.getCount() - 1) + 1);
            formatfaktur = faktur.substring(0, faktur.length() - id.length()) + id;
        }
        Function.setText(v, R.id.edtFaktur, formatfaktur);
        c.close();
    }

    /**
     * Refreshes the customer and service fields when the screen resumes. When no idpelanggan is
     * stored in the "temp" prefs, the customer field is first set to "0". The name is then looked
     * up for tIdpelanggan, which is 0 until a customer is picked.
     */
    private void setEdit(String jasa, String harga) {
        plgn = sharedPreferences.getString("idpelanggan", "");
        if (TextUtils.isEmpty(plgn)) {
            plgn = sharedPreferences.getString("idpelanggan", "0");
            plgn = "0";
            Function.setText(v, R.id.edtPelanggan, "0");
        }

        if (!TextUtils.isEmpty(plgn))
            getPelanggan(String.valueOf(tIdpelanggan));
        else
            Function.setText(v, R.id.edtPelanggan, "");

        Function.setText(v, R.id.edtJasa, jasa);
        Function.setText(v, R.id.edtHarga, harga);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The search screen tells its kind through the result code: 1 for a customer, 2 for a
        // service; the request code is not checked. Backing out yields RESULT_CANCELED (0), which
        // matches neither branch, so data is not read then.
        if (resultCode == 1) {
            tIdpelanggan = data.getIntExtra("idpelanggan", 0);
            tPelanggan = data.getStringExtra("pelanggan");
            getPelanggan(String.valueOf(tIdpelanggan));
        } else if (resultCode == 2) {
            tIdjasa = data.getIntExtra("idjasa", 0);
            tIdkelompok = data.getIntExtra("idkelompok", 0);
            tJasa = data.getStringExtra("jasa");
            tHarga = data.getStringExtra("harga");
            getJasa(String.valueOf(tIdjasa));
        }

    }

    /**
     * Wires the two search buttons and the plus/minus buttons. The search buttons open
     * MainActivityPencarian with a cari extra that picks its mode. Plus and minus step tJumlah by
     * one and redraw it through setJumlah.
     */
    private void btnCari() {
        btnCariPelanggan = findViewById(R.id.ivPelanggan);
        btnCariPelanggan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity3.this, MainActivityPencarian.class);
                i.putExtra("cari", "pelanggan");
                startActivityForResult(i, 1);
            }
        });

        btnCariJasa = findViewById(R.id.ivJasa);
        btnCariJasa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity3.this, MainActivityPencarian.class);
                i.putExtra("cari", "jasa");
                startActivityForResult(i, 2);
            }
        });

        btnPlus = findViewById(R.id.ivPlus);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tJumlah = tJumlah + 1;
                setJumlah(tJumlah, tHarga);
            }
        });

        btnMin = findViewById(R.id.ivMin);
        btnMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tJumlah = tJumlah - 1;
                setJumlah(tJumlah, tHarga);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When coming back from a search this runs after onActivityResult, so every return resets
        // the quantity to 0 and refills the service name and price from tJasa and tHarga.
        // setJumlah runs only when a price is shown, which also sets the minus button's
        // visibility.
        tJumlah = 0;
        Function.setText(v, R.id.edtJumlah, "0");
        setEdit(tJasa, tHarga);
        if (!Function.getText(v, R.id.edtHarga).equals(""))
            setJumlah(0,tHarga);
    }

    /**
     * Writes the count into edtJumlah and hides the minus button when the count is below 1: 0
     * hides it and 1 shows it. Both branches on the price show the plus button.
     */
    private void setJumlah(Integer jumlah, String tharga) {
        Function.setText(v, R.id.edtJumlah, String.valueOf(jumlah));

        if (tharga.equals("") ) {
            btnPlus.setVisibility(View.VISIBLE);

        } else {
            btnPlus.setVisibility(View.VISIBLE);
        }

        if (jumlah < 1) {
            btnMin.setVisibility(View.INVISIBLE);

        } else {
            btnMin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Moves to the first row whose id matches the value compared as a quoted literal, and shows
     * its pelanggan column in edtPelanggan.
     */
    public void getPelanggan(String idpelanggan) {
        String sql = "SELECT * FROM tblpelanggan WHERE idpelanggan='" + idpelanggan + "'";
        Cursor c = db.sq(sql);
        c.moveToNext();

        Function.setText(v, R.id.edtPelanggan, c.getString(c.getColumnIndex("pelanggan")));
        c.close();
    }

    /**
     * Takes the service name from tbljasa but the price from tHarga, the value the search screen
     * returned, so onActivityResult sets tHarga before calling this.
     */
    public void getJasa(String idjasa) {
        String sql = "SELECT * FROM tbljasa WHERE idjasa='" + idjasa + "'";
        Cursor c = db.sq(sql);
        c.moveToNext();

        Function.setText(v, R.id.edtJasa, c.getString(c.getColumnIndex("jasa")));
        c.close();
        Function.setText(v, R.id.edtHarga, tHarga);
    }

    public void setDate(int id) {
        // Managed dialogs go through onCreateDialog, which the platform calls only the first time
        // for an id and then reuses that dialog.
        showDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 1 builds a dialog, seeded with the date captured in onCreate; any other id
        // yields null.
        if (id == 1) {
            return new DatePickerDialog(this, dOrder, year, month,
                    day);
        }
        return null;
    }

    /**
     * on Date Select
     */
    private DatePickerDialog.OnDateSetListener dOrder = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based, hence the +1 before the date is formatted into
            // edtTglOrd.
            Function.setText(v, R.id.edtTglOrd, Function.setDatePickerNormal(selectedYear,
                    selectedMonth + 1, selectedDay));

        }
    };

    /**
     * Empties the line-entry fields after a save but keeps the invoice, date and customer, so
     * further lines go onto the same order.
     */
    private void clearText() {
        Function.setText(v, R.id.edtJasa, "");
        Function.setText(v, R.id.edtHarga, "");
        Function.setText(v, R.id.edtJumlah, "0");
        Function.setText(v, R.id.edtKet, "");
        tJumlah = 0;

    }

    /**
     * Reorders dd/MM/yyyy text into yyyyMMdd by splitting on "/" and joining the year, month and
     * day parts. Text with fewer than two slashes throws ArrayIndexOutOfBoundsException.
     */
    public String convertDate(String tglord){
        String bln[]=tglord.split("/");
        return bln[2]+bln[1]+bln[0];
    }

    //SIMPAN PESANAN
    public void btnSimpan(View v) {
        // The fields are read through this.v because the parameter v is the clicked button, which
        // shadows the root view field.
        String faktur = Function.getText(this.v, R.id.edtFaktur);
        String tgl = Function.getText(this.v, R.id.edtTglOrd);
        String plg = Function.getText(this.v, R.id.edtPelanggan);
        String jsa = Function.getText(this.v, R.id.edtJasa);
        String ket = Function.getText(this.v, R.id.edtKet);
        String hrg = Function.getText(this.v, R.id.edtHarga);
        String jmlh = Function.getText(this.v, R.id.edtJumlah);


        // An empty price shows the toast; otherwise the price is the number the service search gave.
        if (TextUtils.isEmpty(jsa) || TextUtils.isEmpty(plg) || TextUtils.isEmpty(hrg) || Double.parseDouble(hrg) == 0 || Double.parseDouble(jmlh) == 0) {
            Toast.makeText(this, "Masukkan data dengan benar", Toast.LENGTH_SHORT).show();
        } else {

            // The rows store the ids picked in the search screen, not the names displayed in the
            // fields.
            String pelanggan = String.valueOf(tIdpelanggan);
            String pegawai = String.valueOf(tIdpegawai);
            String jasa = String.valueOf(tIdjasa);

            // The invoice number also serves as the order id: "00000042" parses to 42, the same id
            // getFaktur started from.
            Integer idorder = Integer.valueOf(faktur);

            String cekorder = "SELECT * FROM tblorder WHERE faktur='" + faktur + "'";
            Cursor ceks = db.sq(cekorder);

            String sqlorder, sqldetail;

            // keterangan is free text; quotes are doubled to keep the SQL literal intact
            String ketAman = ket.replace("'", "''");

            // A new invoice inserts the header with an empty total; an existing one only updates
            // the customer and date. Both paths add one detail row with the current price,
            // quantity and note.
            if (ceks.getCount() == 0) {
                sqlorder = "INSERT INTO tblorder (idorder,faktur,tglorder,total,idpelanggan) VALUES ('" + idorder + "','" + faktur + "','" + convertDate(tgl) + "','','" + pelanggan + "')";

                sqldetail = "INSERT INTO tblorderdetail (idjasa,idorder,hargaorder,jumlah,keterangan) VALUES ('" + jasa + "','" + idorder + "','" + hrg + "','" + jmlh + "','" + ketAman + "')";
            } else {
                sqlorder = "UPDATE tblorder SET idpelanggan=" + pelanggan + ",tglorder=" +convertDate( tgl) + " WHERE idorder=" + idorder;

                sqldetail = "INSERT INTO tblorderdetail (idjasa,idorder,hargaorder,jumlah,keterangan) VALUES ('" + jasa + "','" + idorder + "','" + hrg + "','" + jmlh + "','" + ketAman + "')";
            }
            ceks.close();


            // The detail insert runs only if the header write returns true. If either write
            // returns false, sqldetail is executed once more, and its result alone decides between
            // Sukses and Gagal.
            if (db.exc(sqlorder) && db.exc(sqldetail)) {
                Toast.makeText(this, "Sukses", Toast.LENGTH_SHORT).show();
                clearText();
                loadCart();
            } else {
                if (db.exc(sqldetail)) {
                    Toast.makeText(this, "Sukses", Toast.LENGTH_SHORT).show();
                    clearText();
                    loadCart();
                } else {
                    Toast.makeText(this, "Gagal", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    //BAYAR
    public void btnBayar(View v) {
        // Counts the invoice's rows in vorderdetail. With none, it refuses with a toast; otherwise
        // it asks for confirmation, and only Ya opens TransaksiBayar with the faktur extra, while
        // Batal just closes the dialog.
        String faktur = Function.getText(this.v, R.id.edtFaktur);
        String Order = "SELECT * FROM vorderdetail WHERE faktur='" + faktur + "'";
        Cursor keranjang = db.sq(Order);
        keranjang.moveToNext();
        isikeranjang = keranjang.getCount();
        keranjang.close();

        // Declared final so that the dialog's click listener can start it.
        final Intent i = new Intent(this, TransaksiBayar.class);
        i.putExtra("faktur", faktur);


        if (isikeranjang == 0) {
            Toast.makeText(this, "Masukkan data dengan benar", Toast.LENGTH_SHORT).show();
        } else {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Anda Yakin?");
            dialog.setMessage("Anda yakin ingin menyimpan pesanan ini ?")
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i1) {
                            startActivity(i);
                        }
                    }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        }

    }

    /**
     * Rebuilds the list from scratch on every call, with a new adapter bound to a fresh, empty
     * list. It then fills that list from vorderdetail for the invoice shown in edtFaktur and
     * notifies the adapter.
     */
    public void loadCart() {
        RecyclerView recyclerView = findViewById(R.id.recPenjualan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        ArrayList<String> datapenjualan = new ArrayList<>();
        RecyclerView.Adapter<AdapterPenjualan.PenjualanViewHolder> adapter = new AdapterPenjualan(this, datapenjualan);
        recyclerView.setAdapter(adapter);

        String sql = "SELECT * FROM vorderdetail WHERE faktur='" + Function.getText(this.v, R.id.edtFaktur) + "'";
        Cursor c = db.sq(sql);

        if (c.getCount() > 0) {

            while (c.moveToNext()) {
                // Each row becomes one string of six fields joined by "__", in this order:
                // idorderdetail, keterangan, pelanggan, jumlah, hargaorder, jasa.
                datapenjualan.add(c.getString(c.getColumnIndex("idorderdetail")) + "__"
                        + c.getString(c.getColumnIndex("keterangan")) + "__"
                        + c.getString(c.getColumnIndex("pelanggan")) + "__"
                        + c.getString(c.getColumnIndex("jumlah")) + "__"
                        + c.getString(c.getColumnIndex("hargaorder")) + "__"
                        + c.getString(c.getColumnIndex("jasa")));
            }
        }
        c.close();
        adapter.notifyDataSetChanged();
    }

}
