/*
 * Exercises the master data screens: shop identity, customers, categories and services. Each test
 * saves through a detail activity and reopens the list or form to check what was stored, sometimes
 * querying the tables directly with one(). The helpers pelanggan, kategori and jasa fill one
 * detail form from a given intent, press Simpan and return the activity so a test can check
 * whether it finished. The services test also fills the table up to CekInApp.LIMIT to reach the
 * limit dialog.
 */
package com.vallenor.cucimobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Shop identity, customers, categories and services. */
public class MasterTest extends AppTest {

    @Test
    public void identitasSavesTheShopAndShowsItAgain() {
        IdentitasActivity identitas = Robolectric.setupActivity(IdentitasActivity.class);
        fill(identitas, R.id.eCari, "Kilap Jaya");
        fill(identitas, R.id.eAlamat, "Jl. Merdeka 1");
        fill(identitas, R.id.eNo, "0812");
        // A valid save finishes the screen.
        click(identitas, "Simpan");
        assertTrue(identitas.isFinishing());

        // A fresh instance shows the saved values, so they outlive the first activity.
        identitas = Robolectric.setupActivity(IdentitasActivity.class);
        assertEquals("Kilap Jaya", text(identitas, R.id.eCari));
        assertEquals("Jl. Merdeka 1", text(identitas, R.id.eAlamat));
        assertEquals("0812", text(identitas, R.id.eNo));
    }

    DetailPelanggan pelanggan(Intent intent, String nama, String alamat, String telp) {
        DetailPelanggan detail = open(DetailPelanggan.class, intent);
        fill(detail, R.id.eCari, nama);
        fill(detail, R.id.eAlamat, alamat);
        fill(detail, R.id.eNo, telp);
        click(detail, "Simpan");
        return detail;
    }

    @Test
    public void customersAreAddedSearchedAndEdited() {
        PelangganActivity list = Robolectric.setupActivity(PelangganActivity.class);
        click(list, "Tambah");
        Intent tambah = started(list);
        // The extra value "tambah" puts the detail screen in add mode, and the same intent is
        // reused for each new customer.
        assertEquals("tambah", tambah.getStringExtra("idpelanggan"));
        assertTrue(pelanggan(tambah, "Budi", "Jl. Mawar", "0811").isFinishing());
        pelanggan(tambah, "Sari", "Jl. Melati", "0822");

        // All-empty fields are refused: the screen stays open and only the message appears.
        DetailPelanggan kosong = pelanggan(tambah, "", "", "");
        assertFalse(kosong.isFinishing());
        assertEquals("Isi form dengan benar", toast());

        // A new list activity is needed to see rows saved by the detail screens.
        list = Robolectric.setupActivity(PelangganActivity.class);
        RecyclerView rec = list.findViewById(R.id.recKat);
        assertEquals(2, rec.getAdapter().getItemCount());
        // Lowercase "bud" matches Budi, and only that customer.
        fill(list, R.id.eCari, "bud");
        // The RecyclerView is fetched again after filtering instead of reusing the earlier
        // reference.
        rec = list(list, R.id.recKat);
        assertEquals(1, rec.getAdapter().getItemCount());
        click(rec.getChildAt(0));
        Intent ubah = started(list);
        assertEquals(DetailPelanggan.class.getName(), ubah.getComponent().getClassName());
        DetailPelanggan detail = open(DetailPelanggan.class, ubah);
        assertEquals("Budi", text(detail, R.id.eCari));
        fill(detail, R.id.eCari, "Budi Santoso");
        click(detail, "Simpan");
        // The row is found by phone number because the name has just changed.
        assertEquals("Budi Santoso", one("SELECT pelanggan FROM tblpelanggan WHERE nohp='0811'"));
    }

    DetailKategori kategori(Intent intent, String nama) {
        DetailKategori detail = open(DetailKategori.class, intent);
        fill(detail, R.id.eKategori, nama);
        click(detail, "Simpan");
        return detail;
    }

    @Test
    public void categoriesAreAddedAndEdited() {
        KategoriActivity list = Robolectric.setupActivity(KategoriActivity.class);
        click(list, "Tambah");
        Intent tambah = started(list);
        kategori(tambah, "Cuci");
        kategori(tambah, "Salon");
        assertFalse(kategori(tambah, "").isFinishing());
        assertEquals("Isi form dengan benar", toast());

        list = Robolectric.setupActivity(KategoriActivity.class);
        ListView lv = list.findViewById(R.id.lvList);
        assertEquals(2, lv.getAdapter().getCount());
        // Position 1 is Salon, the second category added.
        shadowOf(lv).performItemClick(1);
        Intent ubah = started(list);
        assertEquals(DetailKategori.class.getName(), ubah.getComponent().getClassName());
        assertEquals("Salon", text(open(DetailKategori.class, ubah), R.id.eKategori));
        kategori(ubah, "Salon Mobil");
        // The edit intent carries idkelompok as a string, which is appended into the query as is.
        assertEquals("Salon Mobil", one("SELECT kelompok FROM tblkelompok WHERE idkelompok=" + ubah.getStringExtra("idkelompok")));
    }

    DetailJasa jasa(Intent intent, String nama, String harga, int kelompok) {
        DetailJasa detail = open(DetailJasa.class, intent);
        fill(detail, R.id.namaJasa, nama);
        fill(detail, R.id.harga, harga);
        ((Spinner) detail.findViewById(R.id.jasaSpinner)).setSelection(kelompok);
        click(detail, "Simpan");
        return detail;
    }

    @Test
    public void servicesAreAddedEditedAndWarnAtTheLimit() {
        // Saving a service while no category exists is refused.
        assertFalse(jasa(new Intent(app, DetailJasa.class).putExtra("idkelompok", "tambah"), "Cuci", "30000", -1).isFinishing());
        assertEquals("Isi form dengan benar", toast());
        db.exc("INSERT INTO tblkelompok (kelompok) VALUES ('Cuci'), ('Salon')");
        JasaActivity list = Robolectric.setupActivity(JasaActivity.class);
        click(list, "Tambah");
        Intent tambah = started(list);
        jasa(tambah, "Cuci Biasa", "30000", 0);
        // Spinner index 1 is Salon, the second category inserted; the vjasa check below confirms
        // it.
        jasa(tambah, "Poles", "150000", 1);
        // A non-numeric price is refused like an empty form.
        assertFalse(jasa(tambah, "Vakum", "murah", 0).isFinishing());
        assertEquals("Isi form dengan benar", toast());
        assertEquals("Salon", one("SELECT kelompok FROM vjasa WHERE jasa='Poles'"));

        list = Robolectric.setupActivity(JasaActivity.class);
        ListView lv = list.findViewById(R.id.lvList);
        assertEquals(2, lv.getAdapter().getCount());
        // Position 0 is Cuci Biasa, and the form shows its stored price.
        shadowOf(lv).performItemClick(0);
        Intent ubah = started(list);
        assertEquals(DetailJasa.class.getName(), ubah.getComponent().getClassName());
        assertEquals("30000", text(open(DetailJasa.class, ubah), R.id.harga));
        // The edit changes both price and category, and both are checked in the tables afterwards.
        DetailJasa detail = jasa(ubah, "Cuci Biasa", "35000", 1);
        assertTrue(detail.isFinishing());
        assertEquals("35000", one("SELECT harga FROM tbljasa WHERE jasa='Cuci Biasa'"));
        assertEquals("Salon", one("SELECT kelompok FROM vjasa WHERE jasa='Cuci Biasa'"));

        // Counts from 3 because two services already exist. After the loop there are LIMIT - 1
        // services, and each of these saves still succeeds.
        for (int i = 3; i < CekInApp.LIMIT; i++) {
            assertTrue(jasa(tambah, "Jasa " + i, "1000", 0).isFinishing());
        }
        // The next add hits the limit: the screen stays open with a dialog. Its positive button
        // finishes the screen and starts MainActivity.
        detail = jasa(tambah, "Jasa 10", "1000", 0);
        assertFalse(detail.isFinishing());
        AlertDialog batas = (AlertDialog) dialog();
        assertTrue(batas.isShowing());
        click(batas.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(detail.isFinishing());
        assertEquals(MainActivity.class.getName(), started(detail).getComponent().getClassName());
    }
}
