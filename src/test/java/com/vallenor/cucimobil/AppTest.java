/*
 * Base of the Robolectric tests: before each test it resets shared state and opens the database.
 * It also gives helpers to open screens, find and click views by their text, lay out lists, and
 * read the latest dialog, toast and started intent. Each click drains the main looper so posted
 * work finishes before the test checks anything.
 */
package com.vallenor.cucimobil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared setup of the app's tests: an unpaid device with an ANDROID_ID, the storage permission
 * granted, and the tutorial already seen unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;
    Database db;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Sets the id the app reads as the device id; HomeTest stores the same value under
        // deviceid to mark a paid device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "perangkat-uji");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit rather than apply, so the flag is written before the first activity starts.
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("perta", false).commit();
        // status is static and outlives a test, so it is reset here.
        Splash_Screen.status = false;
        db = new Database(app);
    }

    /** The first column of the query's first row. */
    String one(String sql, String... args) {
        Cursor c = db.sq(sql, args);
        c.moveToNext();
        return c.getString(0);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String text) {
        click(find(activity.findViewById(android.R.id.content), text));
    }

    /** The view under root that shows just this text, or the clickable view holding it. */
    static View find(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings regardless of case, so only exact matches are kept;
        // otherwise "Master" would also catch a longer label containing it.
        found.removeIf(v -> !((TextView) v).getText().toString().equals(text));
        View view = found.get(0);
        // Walks up to the first clickable ancestor, since a label inside a card is often not the
        // view that holds the click listener.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    static <T extends Activity> T open(Class<T> kelas, Intent intent) {
        return Robolectric.buildActivity(kelas, intent).setup().get();
    }

    static void fill(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The list laid out, so that its rows exist as child views. */
    static RecyclerView list(Activity activity, int id) {
        RecyclerView rec = activity.findViewById(id);
        // Measuring and laying out at 1000 by 2000 makes RecyclerView create its child rows, which
        // it does not do without a layout pass.
        rec.measure(0, 0);
        rec.layout(0, 0, 1000, 2000);
        return rec;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
