/*
 * Takes payment for one order. The invoice number arrives as the faktur extra, setText loads the
 * order total from tblorder, and calculate shows the change for the typed amount again on every
 * edit. btnBayar refuses an amount below the total and otherwise marks the order paid with amount
 * and change. open then offers to print a receipt or return to MainActivity. Fields jumlah and
 * cashback carry the total and the change between these methods.
 */
package com.vallenor.cucimobil;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class TransaksiBayar extends AppCompatActivity {
    Database db;
    EditText edtFaktur, edtJumlah, edtTotal, edtKembali;
    /**
     * jumlah holds the order total as text; cashback holds the change, never negative, because the
     * sign is added only on screen.
     */
    String faktur, pelanggan, jumlah;
    double cashback, pay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_bayar);
        db = new Database(this);
        edtJumlah = findViewById(R.id.edtJumlah);
        edtFaktur = findViewById(R.id.edtFaktur);
        edtTotal = findViewById(R.id.edtTotal);
        edtKembali = findViewById(R.id.edtKembali);

        // Seeded with 0 so the first calculate has a number to parse.
        edtJumlah.setText("0");
        pay = 0;

        faktur = getIntent().getStringExtra("faktur");
        edtFaktur.setText(faktur);

        // setText must run before calculate, since calculate parses jumlah, which setText fills.
        setText();
        calculate();

        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box would not parse, so it is shown as a payment of zero: the change
                // displayed is minus the total.
                if (!edtJumlah.getText().toString().isEmpty()) {
                    calculate();
                } else {
                    edtKembali.setText("-" + edtTotal.getText().toString());
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    /**
     * Example with total 35000: paying 50000 stores and shows 15000, paying 35000 shows 0, and
     * paying 30000 stores 5000 in cashback but shows -5000.
     */
    public void calculate() {
        double bayar = Double.parseDouble(edtJumlah.getText().toString());
        double total = Double.parseDouble(jumlah);

        if (bayar > total) {
            cashback = bayar - total;
            edtKembali.setText(Function.removeE(String.valueOf(cashback)));
        } else if (bayar == total) {
            cashback = 0;
            edtKembali.setText(Function.removeE(String.valueOf(cashback)));

        } else {
            cashback = total - bayar;
            edtKembali.setText("-" + Function.removeE(String.valueOf(cashback)));
        }

    }

    /**
     * Only the first matching row is read. When no order has this faktur, jumlah becomes "0" and
     * MainActivity3 is opened.
     */
    public void setText() {

        String sqlOrder = "SELECT * FROM tblorder WHERE faktur=\'" + literal(faktur) + "\'";
        Cursor c = db.sq(sqlOrder);
        if (c.getCount() > 0) {
            c.moveToNext();
            pay = Double.parseDouble(c.getString(c.getColumnIndex("total")));
            jumlah = c.getString(c.getColumnIndex("total"));
            edtTotal.setText(Function.removeE(jumlah));
        } else {
            jumlah = "0";
            Intent in = new Intent(this, MainActivity3.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }
        c.close();
    }

    /**
     * The update, which sets status to 1 and stores bayar and kembali, runs only when the typed
     * amount is at least the total. open follows only when db.exc reports success. kembali is
     * written from the double's text, e.g. 15000.0.
     */
    public void btnBayar(View view) {
        String sql="UPDATE tblorder SET bayar=\'"+literal(edtJumlah.getText().toString())+"\',kembali=\'"+cashback+"\',status=1" +
                " WHERE faktur=\'" + literal(faktur) + "\'";

        String sqlOrder="SELECT * FROM vorderdetail WHERE faktur=\'" + literal(faktur) + "\'";
        Cursor c=db.sq(sqlOrder);
        c.moveToNext();
        pelanggan=c.getString(c.getColumnIndex("idpelanggan"));
        c.close();


        if (Double.parseDouble(edtJumlah.getText().toString()) < Double.parseDouble(jumlah)) {
            Toast.makeText(TransaksiBayar.this, "Uang Pembayaran Kurang", Toast.LENGTH_SHORT).show();
        } else if (db.exc(sql)) {
            open();
        } else {
            Toast.makeText(TransaksiBayar.this, "Pembayaran Gagal", Toast.LENGTH_SHORT).show();
        }
    }

    // quotes are doubled so the value stays inside the SQL literal
    private static String literal(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Cetak receives the same faktur; either button opens its screen with CLEAR_TOP.
     */
    public void open() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Apakah Anda ingin untuk cetak Struk?");
        alert.setPositiveButton("Cetak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent in = new Intent(TransaksiBayar.this, com.vallenor.cucimobil.Cetak.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("faktur", faktur);
                startActivity(in);
            }
        });
        alert.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Intent i = new Intent(TransaksiBayar.this, com.vallenor.cucimobil.MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });
        //Menjalankan alert
        alert.create().show();

    }
}
