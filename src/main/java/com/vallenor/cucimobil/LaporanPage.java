package com.vallenor.cucimobil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Report menu: the sales and income reports open LaporanTransaksi, the customer and service
 * lists open ExportExcel, each with its "type".
 */
public class LaporanPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporan_page);
    }

    /**
     * LaporanTransaksi receives "penjualan" or "pendapatan" and ExportExcel receives "pelanggan"
     * or "jasa" under the same "type" extra.
     */
    void buka(Class<?> kelas, String type) {
        Intent intent = new Intent(this, kelas);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void penjualan(View view) {
        buka(LaporanTransaksi.class, "penjualan");
    }

    public void pendapatan(View view) {
        buka(LaporanTransaksi.class, "pendapatan");
    }

    public void pelanggan(View view) {
        buka(ExportExcel.class, "pelanggan");
    }

    public void jasa(View view) {
        buka(ExportExcel.class, "jasa");
    }
}
