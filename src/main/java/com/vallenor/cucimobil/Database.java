/*
 * Creates the whole schema on first open: shop identity, customers, categories, services, orders
 * and order lines, plus triggers and views. Callers read through sq, which returns an open Cursor
 * that they must close, and write through exc, which reports failure as false instead of throwing.
 * Both go through getWritableDatabase, so the helper opens the file on first use.
 */
package com.vallenor.cucimobil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database. Idpelanggan 0 is the walk-in customer; the triggers keep
 * tblorder.total equal to the sum of hargaorder*jumlah over the order's lines.
 */
public class Database extends SQLiteOpenHelper {
    /**
     * Static and public so Backup can find the file by the same name the helper opens.
     */
    public static String nama = "CuciMobil.db";

    public Database(Context context) {
        // Version 1; devices that already have the file reach onUpgrade only when this number is
        // raised.
        super(context, nama, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in order, so each table exists before the triggers and views that name
        // it. For example, lines of 2 x 30000 and 1 x 15000 leave total 75000; deleting the second
        // leaves 60000, and IFNULL gives 0 once no line remains.
        String[] schema = {
                "CREATE TABLE tblidentitas (namatoko TEXT, alamattoko TEXT, telp TEXT)",
                "INSERT INTO tblidentitas VALUES ('Cuci Mobil', '', '')",
                "CREATE TABLE tblpelanggan (idpelanggan INTEGER PRIMARY KEY, pelanggan TEXT, alamat TEXT, nohp TEXT)",
                "INSERT INTO tblpelanggan VALUES (0, 'Umum', '-', '-')",
                "CREATE TABLE tblkelompok (idkelompok INTEGER PRIMARY KEY, kelompok TEXT)",
                "CREATE TABLE tbljasa (idjasa INTEGER PRIMARY KEY, jasa TEXT, harga INTEGER, idkelompok INTEGER)",
                "CREATE TABLE tblorder (idorder INTEGER PRIMARY KEY, faktur TEXT, tglorder TEXT, total INTEGER,"
                        + " bayar INTEGER, kembali INTEGER, status INTEGER DEFAULT 0, idpelanggan INTEGER)",
                "CREATE TABLE tblorderdetail (idorderdetail INTEGER PRIMARY KEY, idorder INTEGER, idjasa INTEGER,"
                        + " hargaorder INTEGER, jumlah INTEGER, keterangan TEXT)",
                "CREATE TRIGGER totaltambah AFTER INSERT ON tblorderdetail BEGIN UPDATE tblorder SET total="
                        + "(SELECT SUM(hargaorder*jumlah) FROM tblorderdetail WHERE idorder=NEW.idorder) WHERE idorder=NEW.idorder; END",
                "CREATE TRIGGER totalhapus AFTER DELETE ON tblorderdetail BEGIN UPDATE tblorder SET total="
                        + "(SELECT IFNULL(SUM(hargaorder*jumlah), 0) FROM tblorderdetail WHERE idorder=OLD.idorder) WHERE idorder=OLD.idorder; END",
                "CREATE VIEW vorder AS SELECT tblorder.*, pelanggan FROM tblorder LEFT JOIN tblpelanggan USING (idpelanggan)",
                "CREATE VIEW vorderdetail AS SELECT tblorderdetail.*, faktur, tglorder, status, idpelanggan, pelanggan, jasa, hargaorder AS harga"
                        + " FROM tblorderdetail JOIN vorder USING (idorder) LEFT JOIN tbljasa USING (idjasa)",
                "CREATE VIEW vjasa AS SELECT tbljasa.*, kelompok FROM tbljasa LEFT JOIN tblkelompok USING (idkelompok)"
        };
        for (String sql : schema) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor sq(String sql, String... args) {
        return getWritableDatabase().rawQuery(sql, args);
    }

    /**
     * Runs one statement and answers whether it succeeded.
     */
    public boolean exc(String sql, Object... args) {
        try {
            getWritableDatabase().execSQL(sql, args);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
