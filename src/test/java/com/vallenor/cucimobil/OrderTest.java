/*
 * Covers the order flow from the order screen through the search picker, cart lines, payment and
 * the printed receipt. data() seeds two customers and two services before each test. openOrder()
 * writes an unpaid order directly for the payment and receipt tests. pick() replays the search
 * round trip by pausing the order controller, delivering the search activity's result code and
 * intent, and resuming it. total() and paid() read the stored order row to check what each screen
 * wrote.
 */
package com.vallenor.cucimobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order entry, search, payment, receipt and the transaction home. */
public class OrderTest extends AppTest {

    @Before
    public void data() {
        // Sari is the second customer inserted, which the search test reads back as idpelanggan 2.
        db.exc("INSERT INTO tblpelanggan (pelanggan, alamat, nohp) VALUES ('Budi', 'Jl. Mawar', '0811'), ('Sari', 'Jl. Melati', '0822')");
        // Both services point at kelompok 1, and no tblkelompok row is inserted here.
        db.exc("INSERT INTO tbljasa (jasa, harga, idkelompok) VALUES ('Cuci', 30000, 1), ('Poles', 50000, 1)");
    }

    /** Opens the search that the order screen asks for, taps row "baris" and hands the pick back. */
    static void pick(ActivityController<MainActivity3> order, int tombol, String cari, int baris) {
        click(order.get().findViewById(tombol));
        Intent intent = started(order.get());
        assertEquals(cari, intent.getStringExtra("cari"));
        MainActivityPencarian search = open(MainActivityPencarian.class, intent);
        // A negative row skips the tap. The search must still be finishing for the assertion
        // below.
        if (baris >= 0) {
            click(list(search, R.id.recPenCari).getChildAt(baris));
        }
        assertTrue(search.isFinishing());
        // Pausing before receiveResult and resuming after follows the order a device uses to
        // deliver a result to a backgrounded activity.
        order.pause();
        shadowOf(order.get()).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        order.resume();
    }

    @Test
    public void anOrderIsEnteredThroughTheSearchAndPassedToPayment() {
        ActivityController<MainActivity3> controller = Robolectric.buildActivity(MainActivity3.class).setup();
        MainActivity3 order = controller.get();
        // With an empty tblorder the first faktur is 00000001, and the customer defaults to Umum.
        assertEquals("00000001", text(order, R.id.edtFaktur));
        assertEquals("Umum", text(order, R.id.edtPelanggan));
        assertEquals(View.INVISIBLE, order.findViewById(R.id.ivMin).getVisibility());
        // Pressing Bayar with no lines only shows the message and starts nothing.
        click(order, "Bayar");
        assertEquals("Masukkan data dengan benar", toast());
        assertNull(started(order));
        click(order.findViewById(R.id.ivPlus));
        click(order, "Simpan");
        assertEquals("Masukkan data dengan benar", toast());

        pick(controller, R.id.ivPelanggan, "pelanggan", 1);
        assertEquals("Sari", text(order, R.id.edtPelanggan));
        pick(controller, R.id.ivJasa, "jasa", 0);
        assertEquals("Cuci", text(order, R.id.edtJasa));
        assertEquals("30000", text(order, R.id.edtHarga));
        // A picked service and price are still refused at this point.
        click(order, "Simpan");
        assertEquals("Masukkan data dengan benar", toast());
        fill(order, R.id.edtHarga, "");
        click(order, "Simpan");
        assertEquals("Masukkan data dengan benar", toast());
        fill(order, R.id.edtHarga, "30000");

        click(order.findViewById(R.id.ivPlus));
        click(order.findViewById(R.id.ivPlus));
        click(order.findViewById(R.id.ivMin));
        click(order.findViewById(R.id.ivPlus));
        assertEquals("2", text(order, R.id.edtJumlah));
        fill(order, R.id.edtKet, "B 1234 XY");
        click(order, "Simpan");
        assertEquals("Sukses", toast());
        // A successful save clears the service field and the quantity, so a single plus then reads
        // 1.
        assertEquals("", text(order, R.id.edtJasa));
        click(order.findViewById(R.id.ivPlus));
        assertEquals("1", text(order, R.id.edtJumlah));

        pick(controller, R.id.ivJasa, "jasa", 1);
        click(order.findViewById(R.id.ivPlus));
        click(order, "Simpan");
        RecyclerView cart = list(order, R.id.recPenjualan);
        assertEquals(2, cart.getAdapter().getItemCount());
        // 2 x 30000 for Cuci plus 1 x 50000 for Poles gives 110000, stored on the order row after
        // each save.
        assertEquals("110000", total("00000001"));

        click(AppTest.find(cart.getChildAt(0), "Hapus"));
        assertEquals(1, list(order, R.id.recPenjualan).getAdapter().getItemCount());
        // Removing the first cart line, the Cuci line, leaves only 50000 in the stored total.
        assertEquals("50000", total("00000001"));

        click(order, "Bayar");
        // Bayar asks for confirmation first; only the positive button opens TransaksiBayar for
        // this faktur.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent bayar = started(order);
        assertEquals(TransaksiBayar.class.getName(), bayar.getComponent().getClassName());
        assertEquals("00000001", bayar.getStringExtra("faktur"));
    }

    String total(String faktur) {
        return one("SELECT total FROM tblorder WHERE faktur=?", faktur);
    }

    @Test
    public void theSearchFiltersAndHandsThePickBack() {
        Intent intent = new Intent(app, MainActivityPencarian.class).putExtra("cari", "pelanggan");
        MainActivityPencarian search = open(MainActivityPencarian.class, intent);
        assertEquals(2, list(search, R.id.recPenCari).getAdapter().getItemCount());
        // The customer filter matches name, address and phone, case-insensitively for the name.
        for (String cari : new String[]{"sari", "Melati", "0822"}) {
            fill(search, R.id.eCari, cari);
            assertEquals(1, list(search, R.id.recPenCari).getAdapter().getItemCount());
        }
        click(list(search, R.id.recPenCari).getChildAt(0));
        // A customer pick returns result code 1 with an int id. A service pick returns code 2 with
        // name and price as strings.
        assertEquals(1, shadowOf(search).getResultCode());
        assertEquals(2, shadowOf(search).getResultIntent().getIntExtra("idpelanggan", 0));

        intent = new Intent(app, MainActivityPencarian.class).putExtra("cari", "jasa");
        search = open(MainActivityPencarian.class, intent);
        fill(search, R.id.eCari, "pol");
        RecyclerView rec = list(search, R.id.recPenCari);
        assertEquals(1, rec.getAdapter().getItemCount());
        click(rec.getChildAt(0));
        assertEquals(2, shadowOf(search).getResultCode());
        assertEquals("Poles", shadowOf(search).getResultIntent().getStringExtra("jasa"));
        assertEquals("50000", shadowOf(search).getResultIntent().getStringExtra("harga"));
    }

    /** An open order as MainActivity3 writes it: two lines, 2 x 30000 and 1 x 50000. */
    void openOrder() {
        // total is left empty, so the 110000 the payment screen shows comes from the detail lines.
        db.exc("INSERT INTO tblorder (idorder,faktur,tglorder,total,idpelanggan) VALUES ('1','00000001','20261212','','1')");
        db.exc("INSERT INTO tblorderdetail (idjasa,idorder,hargaorder,jumlah,keterangan) VALUES ('1','1','30000','2','')");
        db.exc("INSERT INTO tblorderdetail (idjasa,idorder,hargaorder,jumlah,keterangan) VALUES ('2','1','50000','1','Kaca')");
    }

    @Test
    public void paymentTakesEnoughMoneyMarksThePaidOrderAndOffersTheReceipt() {
        Intent tanpa = new Intent(app, TransaksiBayar.class).putExtra("faktur", "00000009");
        // An unknown faktur sends the user back to the order screen.
        assertEquals(MainActivity3.class.getName(), started(open(TransaksiBayar.class, tanpa)).getComponent().getClassName());
        openOrder();
        Intent intent = new Intent(app, TransaksiBayar.class).putExtra("faktur", "00000001");
        TransaksiBayar bayar = open(TransaksiBayar.class, intent);
        assertEquals("110000", text(bayar, R.id.edtTotal));
        EditText jumlah = bayar.findViewById(R.id.edtJumlah);
        jumlah.setText("100000");
        // Change is recomputed as the amount is typed: 100000 - 110000 = -10000.
        assertEquals("-10000", text(bayar, R.id.edtKembali));
        click(bayar, "Bayar");
        assertEquals("Uang Pembayaran Kurang", toast());
        // A short payment writes nothing: status stays 0 and both money columns stay NULL.
        assertEquals("0 - -", paid());

        jumlah.setText("110000");
        assertEquals("0", text(bayar, R.id.edtKembali));
        jumlah.setText("15110000");
        // 15110000 - 110000 = 15000000, shown in full.
        assertEquals("15000000", text(bayar, R.id.edtKembali));
        click(bayar, "Bayar");
        assertEquals("1 15110000 15000000", paid());
        // After paying, a dialog offers the receipt, and its positive button opens Cetak with the
        // same faktur.
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent cetak = started(bayar);
        assertEquals(Cetak.class.getName(), cetak.getComponent().getClassName());
        assertEquals("00000001", cetak.getStringExtra("faktur"));

        // Once order 00000001 is paid, a new order screen offers 00000002.
        assertEquals("00000002", text(Robolectric.setupActivity(MainActivity3.class), R.id.edtFaktur));
    }

    String paid() {
        // Reads the only order row. IFNULL turns an unpaid NULL into "-", so an unpaid row reads
        // "0 - -".
        return one("SELECT status || ' ' || IFNULL(bayar, '-') || ' ' || IFNULL(kembali, '-') FROM tblorder");
    }

    @Test
    public void cetakShowsTheReceiptOfThePaidOrder() {
        openOrder();
        db.exc("UPDATE tblorder SET bayar='120000', kembali='10000.0', status=1");
        Intent intent = new Intent(app, Cetak.class).putExtra("faktur", "00000001");
        String struk = text(open(Cetak.class, intent), R.id.tStruk);
        // The stored tglorder 20261212 is expected as 12/12/2026, and both line totals are
        // computed from quantity times price.
        for (String isi : new String[]{"Cuci Mobil", "00000001", "12/12/2026", "Budi", "Cuci", "2 x 30000 = 60000",
                "Poles", "1 x 50000 = 50000", "Total     : 110000", "Bayar     : 120000", "Kembali   : 10000"}) {
            assertTrue(isi, struk.contains(isi));
        }
    }

    @Test
    public void transaksiCuciMobilOpensTheOrderScreen() {
        TransaksiCuciMobil home = Robolectric.setupActivity(TransaksiCuciMobil.class);
        click(home, "Transaksi");
        assertEquals(MainActivity3.class.getName(), started(home).getComponent().getClassName());
    }
}
