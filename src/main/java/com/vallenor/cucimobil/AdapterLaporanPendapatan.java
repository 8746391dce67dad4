/*
 * Reuses the sales adapter's inflation and binding and overrides only isi, so each income row
 * reads faktur and date, then customer, then the total, bayar and kembali lines.
 */
package com.vallenor.cucimobil;

import android.content.Context;

import java.util.List;

/**
 * Income report rows of LaporanTransaksi: faktur__pelanggan__total__bayar__kembali__date.
 */
public class AdapterLaporanPendapatan extends AdapterLaporanPenjualan {

    public AdapterLaporanPendapatan(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    String isi(String[] s) {
        return s[0] + "  " + s[5] + "\n" + s[1] + "\nTotal : " + s[2] + "\nBayar : " + s[3] + "\nKembali : " + s[4];
    }
}
