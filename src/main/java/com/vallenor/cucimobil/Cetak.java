/*
 * Builds a plain-text receipt in one StringBuilder and shows it: the shop header from
 * tblidentitas, the order's faktur, date and customer from vorder, one entry per line from
 * vorderdetail, then the order's totals. The vorder cursor stays open across the detail loop
 * because its total, bayar and kembali columns are read only at the end.
 */
package com.vallenor.cucimobil;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Receipt of the paid order named by the "faktur" extra.
 */
public class Cetak extends AppCompatActivity {
    /**
     * 32 dashes separate the header, the lines and the totals.
     */
    static final String GARIS = "--------------------------------\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cetak);
        Database db = new Database(this);
        String faktur = getIntent().getStringExtra("faktur");
        StringBuilder struk = new StringBuilder();

        Cursor c = db.sq("SELECT * FROM tblidentitas");
        // The header is skipped when tblidentitas has no row; Database.onCreate inserts one.
        if (c.moveToNext()) {
            struk.append(c.getString(c.getColumnIndex("namatoko"))).append("\n")
                    .append(c.getString(c.getColumnIndex("alamattoko"))).append("\n")
                    .append(c.getString(c.getColumnIndex("telp"))).append("\n");
        }
        c.close();
        c = db.sq("SELECT * FROM vorder WHERE faktur=?", faktur);
        c.moveToNext();
        struk.append(GARIS).append("Faktur    : ").append(faktur)
                .append("\nTanggal   : ").append(Function.dateToNormal(c.getString(c.getColumnIndex("tglorder"))))
                .append("\nPelanggan : ").append(c.getString(c.getColumnIndex("pelanggan"))).append("\n").append(GARIS);

        Cursor d = db.sq("SELECT * FROM vorderdetail WHERE faktur=?", faktur);
        while (d.moveToNext()) {
            String jumlah = d.getString(d.getColumnIndex("jumlah"));
            String harga = d.getString(d.getColumnIndex("hargaorder"));
            // The subtotal is computed here rather than read; for example jumlah "2" and harga
            // "30000" give 60000.0, shown as 60000 by removeE.
            double subtotal = Double.parseDouble(jumlah) * Double.parseDouble(harga);
            struk.append(d.getString(d.getColumnIndex("jasa"))).append("\n  ").append(Function.removeE(jumlah))
                    .append(" x ").append(Function.removeE(harga)).append(" = ")
                    .append(Function.removeE(String.valueOf(subtotal))).append("\n");
        }
        d.close();
        // total comes from tblorder, which the triggers keep equal to the sum of these subtotals.
        struk.append(GARIS).append("Total     : ").append(Function.removeE(c.getString(c.getColumnIndex("total"))))
                .append("\nBayar     : ").append(Function.removeE(c.getString(c.getColumnIndex("bayar"))))
                .append("\nKembali   : ").append(Function.removeE(c.getString(c.getColumnIndex("kembali"))));
        c.close();
        ((TextView) findViewById(R.id.tStruk)).setText(struk);
    }
}
