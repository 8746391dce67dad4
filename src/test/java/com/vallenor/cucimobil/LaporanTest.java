/*
 * Seeds orders directly in the database, then drives the report screens and the spreadsheet export
 * under Robolectric and checks the results. The orders fixture is shared by both tests, and the
 * today rows use HARI_INI so they fall in the current date range. The report test reads row counts
 * through rows() and row text through arrayList. The export test reads back with jxl every sheet
 * that export() leaves in the app's Laporan folder.
 */
package com.vallenor.cucimobil;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/** The reports and the Excel export. */
public class LaporanTest extends AppTest {
    /**
     * Today in the yyyyMMdd form that tglorder holds, computed once per class load.
     */
    static final String HARI_INI = ExportExcel.getDate("yyyyMMdd");

    /** Two paid orders, today and in 2024, and one unpaid order today. */
    void orders() {
        db.exc("INSERT INTO tblpelanggan (pelanggan, alamat, nohp) VALUES ('Budi', 'Jl. Mawar', '0811')");
        db.exc("INSERT INTO tblkelompok (kelompok) VALUES ('Cuci')");
        db.exc("INSERT INTO tbljasa (jasa, harga, idkelompok) VALUES ('Cuci', 30000, 1), ('Poles', 50000, 1)");
        // Order 2 points at customer 0, which has no tblpelanggan row. The reports show that order
        // under Umum. Order 3 keeps NULL payment and status 0. The two question marks take
        // HARI_INI in order.
        db.exc("INSERT INTO tblorder (idorder, faktur, tglorder, idpelanggan, bayar, kembali, status) VALUES"
                + " (1, '00000001', ?, 1, 150000, 10000, 1), (2, '00000002', '20240105', 0, 30000, 0, 1),"
                + " (3, '00000003', ?, 1, NULL, NULL, 0)", HARI_INI, HARI_INI);
        db.exc("INSERT INTO tblorderdetail (idorder, idjasa, hargaorder, jumlah, keterangan) VALUES"
                + " (1, 1, 30000, 3, ''), (1, 2, 50000, 1, 'Kaca'), (2, 1, 30000, 1, ''), (3, 1, 30000, 1, '')");
    }

    static int rows(LaporanTransaksi laporan) {
        // The adapter is looked up on every call, so the count follows each filter change.
        return ((RecyclerView) laporan.findViewById(R.id.recList)).getAdapter().getItemCount();
    }

    @Test
    public void reportsListPaidOrdersByDateAndSearchText() {
        orders();
        LaporanPage menu = Robolectric.setupActivity(LaporanPage.class);
        click(menu, "Laporan Penjualan");
        Intent intent = started(menu);
        assertEquals("penjualan", intent.getStringExtra("type"));
        LaporanTransaksi penjualan = open(LaporanTransaksi.class, intent);
        assertEquals(2, rows(penjualan));
        // Row text is fields joined by "__", with the faktur first.
        assertEquals("00000001", penjualan.arrayList.get(0).toString().split("__")[0]);
        assertTrue(penjualan.arrayList.get(0).toString().contains("3 x 30000 = 90000"));
        assertTrue(penjualan.arrayList.get(0).toString().endsWith("__ -"));

        click(penjualan.findViewById(R.id.eDari));
        DatePickerDialog dari = (DatePickerDialog) dialog();
        // updateDate takes a zero-based month, so 0 is January; the label then reads 01/01/2024.
        dari.updateDate(2024, 0, 1);
        click(dari.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("01/01/2024", text(penjualan, R.id.tDari));
        // Moving the start back to 2024 brings in order 2, dated 20240105.
        assertEquals(3, rows(penjualan));
        // The lowercase "umum" still finds exactly one row, the order without a customer.
        fill(penjualan, R.id.eCari, "umum");
        assertEquals(1, rows(penjualan));
        // "0000000" is a prefix of every faktur, so nothing is filtered out.
        fill(penjualan, R.id.eCari, "0000000");
        assertEquals(3, rows(penjualan));
        click(penjualan, "Excel");
        Intent excel = started(penjualan);
        assertEquals(ExportExcel.class.getName(), excel.getComponent().getClassName());
        assertEquals("penjualan", excel.getStringExtra("type"));

        click(menu, "Laporan Pendapatan");
        LaporanTransaksi pendapatan = open(LaporanTransaksi.class, started(menu));
        assertEquals(1, rows(pendapatan));
        // 140000 is the order's line sum, 3 x 30000 + 1 x 50000. It is followed by bayar 150000
        // and kembali 10000.
        assertTrue(pendapatan.arrayList.get(0).toString().startsWith("00000001__Budi__140000__150000__10000__"));
        fill(pendapatan, R.id.eCari, "00000002");
        // Order 2 exists but is not found here, unlike in the widened penjualan list above.
        assertEquals(0, rows(pendapatan));
    }

    /** Exports one kind twice on one screen, as LaporanPage opens it, and reads what is written back. */
    List<String> export(String type) throws Exception {
        ExportExcel export = open(ExportExcel.class, new Intent().putExtra("type", type));
        File folder = export.getExternalFilesDir("Laporan");
        // Clears earlier output so the cells below come only from this call.
        for (File lama : folder.listFiles()) {
            lama.delete();
        }
        click(export, "Export");
        click(export, "Export");
        List<String> cells = new ArrayList<>();
        for (File file : folder.listFiles()) {
            // jxl's getCell takes column first, so (0, 0) is the top-left title cell.
            Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
            assertEquals("Cuci Mobil", sheet.getCell(0, 0).getContents());
            for (int r = 0; r < sheet.getRows(); r++) {
                for (jxl.Cell cell : sheet.getRow(r)) {
                    cells.add(cell.getContents());
                }
            }
        }
        return cells;
    }

    @Test
    public void everyKindExportsItsRowsAndNothingWithoutData() throws Exception {
        for (String type : new String[]{"penjualan", "pendapatan", "pelanggan", "jasa"}) {
            // With empty tables each kind writes no file and reports "Tidak Ada Data".
            assertTrue(type, export(type).isEmpty());
            assertEquals("Tidak Ada Data", toast());
        }
        orders();
        // Raising the service price after ordering still yields 30000 and 90000 below. The export
        // therefore uses the price stored on the order line.
        db.exc("UPDATE tbljasa SET harga=35000 WHERE idjasa=1");
        List<String> penjualan = export("penjualan");
        // An index above 0 means the Cuci line appears as consecutive cells somewhere after the
        // title cell.
        assertTrue(Collections.indexOfSubList(penjualan, List.of("Cuci", "3", "30000", "90000")) > 0);
        // 05/01/2024 is order 2's tglorder 20240105 written day first.
        assertTrue(penjualan.containsAll(List.of("Cuci Mobil", "Keterangan", "00000001", "Poles", "90000", "Kaca", "05/01/2024")));
        assertFalse(penjualan.contains("00000003"));
        assertEquals("Berhasil", toast());
        assertTrue(export("pendapatan").containsAll(List.of("Kembali", "00000002", "Umum", "140000", "150000")));
        assertTrue(export("pelanggan").containsAll(List.of("Nomor Telp", "Budi", "Jl. Mawar", "0811")));
        assertTrue(export("jasa").containsAll(List.of("Kelompok", "Cuci", "Poles", "50000")));
    }
}
