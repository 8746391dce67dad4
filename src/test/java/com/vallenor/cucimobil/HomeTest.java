/*
 * Drives the splash, home screen, purchase dialog and limit checks end to end, checking what each
 * path starts and shows. Paid state is set three ways: a stored deviceid equal to the device's
 * ANDROID_ID, a call to onProductPurchased, or Splash_Screen.status set directly.
 */
package com.vallenor.cucimobil;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, purchase and the free-tier limit. */
public class HomeTest extends AppTest {

    MainActivity splashToHome() throws InterruptedException {
        Splash_Screen splash = Robolectric.setupActivity(Splash_Screen.class);
        Intent next = null;
        // Polls for up to 50 x 100 ms, about 5 s, since the splash may not start home at once.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = started(splash);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return open(MainActivity.class, next);
    }

    @Test
    public void splashOpensHomeWithThePurchaseCardOnlyWhileUnpaid() throws Exception {
        assertEquals(View.VISIBLE, splashToHome().findViewById(R.id.cardView).getVisibility());

        // Storing the device's own id marks it paid, so the next start hides the card and sets
        // status.
        app.getSharedPreferences("BASE64", 0).edit().putString("deviceid", "perangkat-uji").commit();
        assertEquals(View.INVISIBLE, splashToHome().findViewById(R.id.cardView).getVisibility());
        assertTrue(Splash_Screen.status);
    }

    @Test
    public void tutorialShowsOnlyOnTheFirstLaunch() {
        app.getSharedPreferences("MyPrefs", 0).edit().clear().commit();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Dialog tutorial = dialog();
        assertTrue(tutorial.isShowing());
        click(tutorial.findViewById(R.id.iya));
        assertFalse(tutorial.isShowing());
        // Accepting the tutorial opens a link whose data mentions a playlist.
        assertTrue(started(home).getDataString().contains("playlist"));

        Robolectric.setupActivity(MainActivity.class);
        // A second launch shows no new dialog, so the latest dialog is still the first one.
        assertSame(tutorial, dialog());

        app.getSharedPreferences("MyPrefs", 0).edit().clear().commit();
        home = Robolectric.setupActivity(MainActivity.class);
        click(dialog().findViewById(R.id.tidak));
        assertFalse(dialog().isShowing());
        // Declining starts nothing.
        assertNull(started(home));
    }

    @Test
    public void beliGoesToTheBillingLibraryWhichLeavesTheAppUnpaid() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        click(home.findViewById(R.id.cardView));
        Dialog beli = dialog();
        assertTrue(beli.isShowing());
        click(beli.findViewById(R.id.petunjuk));
        assertEquals(Intent.ACTION_VIEW, started(home).getAction());
        click(beli.findViewById(R.id.beli));
        assertFalse(beli.isShowing());
        // The billing library cannot buy here, so the app stays unpaid and the card stays visible.
        assertFalse(Splash_Screen.status);
        assertEquals(View.VISIBLE, home.findViewById(R.id.cardView).getVisibility());

        // beli is called directly with a null view to reopen the dialog, and its cancel button
        // then closes it.
        home.beli(null);
        click(dialog().findViewById(R.id.cancel));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aPurchaseStoresTheDeviceAndUnlocks() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // A purchase callback with the product id and null details.
        home.onProductPurchased(Function.produk, null);
        assertTrue(Splash_Screen.status);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.cardView).getVisibility());
        assertEquals("perangkat-uji", app.getSharedPreferences("BASE64", 0).getString("deviceid", ""));

        // Clearing status shows that the stored deviceid alone unlocks the next start.
        Splash_Screen.status = false;
        assertEquals(View.INVISIBLE, splashToHome().findViewById(R.id.cardView).getVisibility());
    }

    @Test
    public void theFreeLimitGatesMasterAndTransaksiUntilAPurchase() {
        // Starting at 1 adds LIMIT-1 = 9 services and 9 orders, still under the limit, so both
        // buttons open their screens.
        for (int i = 1; i < CekInApp.LIMIT; i++) {
            db.exc("INSERT INTO tbljasa (jasa, harga) VALUES (?, 1000)", "Jasa " + i);
            db.exc("INSERT INTO tblorder (faktur, status) VALUES (?, 1)", "F" + i);
        }
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        click(home, "Master");
        assertEquals(MasterActivity.class.getName(), started(home).getComponent().getClassName());
        click(home, "Transaksi");
        assertEquals(MainActivity3.class.getName(), started(home).getComponent().getClassName());

        // The tenth row of each table makes the count equal LIMIT, so cekLimit fails and a dialog
        // shows instead of a screen starting.
        db.exc("INSERT INTO tbljasa (jasa, harga) VALUES ('Jasa 10', 1000)");
        db.exc("INSERT INTO tblorder (faktur, status) VALUES ('F10', 1)");
        click(home, "Master");
        assertNull(started(home));
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        click(home, "Transaksi");
        assertNull(started(home));
        assertTrue(dialog().isShowing());

        // Paid state passes the limit even at 10 rows.
        Splash_Screen.status = true;
        click(home, "Master");
        assertEquals(MasterActivity.class.getName(), started(home).getComponent().getClassName());
        click(home, "Transaksi");
        assertEquals(MainActivity3.class.getName(), started(home).getComponent().getClassName());
    }
}
