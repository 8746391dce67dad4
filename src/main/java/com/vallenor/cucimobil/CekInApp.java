package com.vallenor.cucimobil;

import android.content.Context;

/**
 * The free tier: fewer than LIMIT services ("jasa") and fewer than LIMIT orders ("transaksi").
 * Only a purchase (Splash_Screen.status) lets the callers pass it.
 */
public class CekInApp {
    static final int LIMIT = 10;
    Database db;

    public CekInApp(Context context) {
        db = new Database(context);
    }

    public boolean cekLimit(String jenis) {
        String tabel = jenis.equals("jasa") ? "tbljasa" : "tblorder";
        // This counts every row, so with LIMIT 10 the check passes up to 9 rows and fails from the
        // 10th. Any jasa value other than "jasa" counts tblorder.
        return db.sq("SELECT * FROM " + tabel).getCount() < LIMIT;
    }
}
