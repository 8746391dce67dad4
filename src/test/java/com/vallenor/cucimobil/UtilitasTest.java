/*
 * Checks the utilities screen: reset with its confirmation, the tutorial dialog, the gate in front
 * of backup and restore, and the backup files that Restore lists, restores and deletes. Before
 * each test a symbolic link makes the hard-coded device data path point at the test's database
 * folder, and one customer is inserted. customers() counts rows through a new Database each time,
 * so it sees the file as it is after a reset or restore. tagged() finds a row's button by the
 * backup file name set as its tag.
 */
package com.vallenor.cucimobil;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Reset, tutorial, backup and restore. */
public class UtilitasTest extends AppTest {

    /** The code reaches the database under /data/data/<package>/, where a device keeps it. */
    @Before
    public void dataFolder() throws Exception {
        Path link = Paths.get("/data/data/com.vallenor.cucimobil");
        // The link is deleted first, because createSymbolicLink fails if the path already exists
        // when the next test runs.
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        // The target is the parent of the databases folder, so the same files are reachable by
        // both paths.
        Files.createSymbolicLink(link, app.getDatabasePath(Database.nama).getParentFile().getParentFile().toPath());
        db.exc("INSERT INTO tblpelanggan (pelanggan) VALUES ('Budi')");
    }

    int customers() {
        Cursor c = new Database(app).sq("SELECT * FROM tblpelanggan");
        return c.getCount();
    }

    @Test
    public void resetAsksThenEmptiesTheDataAndTheOtherEntriesAreGated() {
        UtilitasPage utilitas = Robolectric.setupActivity(UtilitasPage.class);
        click(utilitas, "Reset Data");
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Data Tidak Dihapus", toast());
        // Two rows remain after cancelling, the one inserted here and one already present.
        assertEquals(2, customers());
        click(utilitas, "Reset Data");
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Sudah dihapus", toast());
        Intent home = started(utilitas);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home is opened with FLAG_ACTIVITY_CLEAR_TOP, and one customer row is left after the
        // reset.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(1, customers());

        click(utilitas, "Video Tutorial");
        assertNotNull(dialog().findViewById(R.id.iya));

        click(utilitas, "Backup");
        // While Splash_Screen.status is false, both Backup and Restore only show the dialog with
        // the beli button and start no activity.
        assertNotNull(dialog().findViewById(R.id.beli));
        click(utilitas, "Restore");
        assertNotNull(dialog().findViewById(R.id.beli));
        assertNull(started(utilitas));
        // This static flag opens both entries.
        Splash_Screen.status = true;
        click(utilitas, "Backup");
        assertEquals(Backup.class.getName(), started(utilitas).getComponent().getClassName());
        click(utilitas, "Restore");
        assertEquals(Restore.class.getName(), started(utilitas).getComponent().getClassName());
    }

    static ListView backups() {
        Restore restore = Robolectric.setupActivity(Restore.class);
        return restore.findViewById(R.id.lvrestore);
    }

    @Test
    public void backupMakesACopyThatRestoreLists() throws Exception {
        Backup backup = Robolectric.setupActivity(Backup.class);
        click(backup, "Backup");
        // A stray file in the backup folder is not counted by the list below.
        assertTrue(new File(backup.getExternalFilesDir("backup"), "catatan.txt").createNewFile());
        assertEquals("Backup Berhasil", toast());
        ListView list = backups();
        assertEquals(1, list.getAdapter().getCount());
        String stamp = ExportExcel.getDate("dd-MM-yyyy");
        // The row's tag holds the backup file name, which includes today's date as dd-MM-yyyy; the
        // item text starts with "Tgl : " and that date.
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.restore).getTag().toString().contains(stamp));
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Tgl : " + stamp));
    }

    @Test
    public void restoreBringsBackTheOlderBackupAndHapusDeletesOne() throws Exception {
        Backup backup = Robolectric.setupActivity(Backup.class);
        click(backup, "Backup");
        File baru = backup.getExternalFilesDir("backup").listFiles()[0];
        // The first backup is renamed into the same name pattern with an older stamp, so the
        // second backup does not replace it.
        File lama = new File(baru.getParent(), Database.nama + "01-01-2026 08.00");
        assertTrue(baru.renameTo(lama));
        // The second backup then holds three customers and the older one two.
        db.exc("INSERT INTO tblpelanggan (pelanggan) VALUES ('Sari')");
        click(backup, "Backup");

        Restore restore = Robolectric.setupActivity(Restore.class);
        ListView list = restore.findViewById(R.id.lvrestore);
        assertEquals(2, list.getAdapter().getCount());
        File pindah = new File(lama.getPath() + ".pindah");
        // Moving the file away while it is still listed makes the restore fail: "Restore Gagal"
        // appears and the data keeps three customers.
        assertTrue(lama.renameTo(pindah));
        restore.restore(tagged(list, R.id.restore, lama.getName()));
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Restore Gagal", toast());
        assertEquals(3, customers());
        assertTrue(pindah.renameTo(lama));
        restore.restore(tagged(list, R.id.restore, lama.getName()));
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Reset Berhasil, Aplikasi terestart", toast());
        assertEquals(MainActivity.class.getName(), started(restore).getComponent().getClassName());
        // Restoring the older file brings back its two customers and opens MainActivity.
        assertEquals(2, customers());

        restore.hapus(tagged(list, R.id.hapus, lama.getName()));
        // The same ListView drops to one row, so hapus updates the adapter in place and deletes
        // the file.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(lama.exists());
    }

    /** The button of that id on the row of this backup file. */
    static View tagged(ListView list, int id, String nama) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position. A missing name
            // ends in the AssertionError below.
            View tombol = list.getAdapter().getView(i, null, list).findViewById(id);
            if (tombol.getTag().equals(nama)) {
                return tombol;
            }
        }
        throw new AssertionError(nama + " is not listed");
    }
}
