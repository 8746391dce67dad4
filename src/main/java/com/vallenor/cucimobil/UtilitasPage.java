/*
 * Utility screen for resetting the database, watching tutorial videos and reaching backup and
 * restore. Backup and restore open only when Splash_Screen.status is true; otherwise a dialog
 * starts an in-app purchase through the anjlab BillingProcessor created in init. A completed
 * purchase saves this device's ANDROID_ID under deviceid in the BASE64 preferences, which
 * Splash_Screen compares on later launches. It also sets status at once, so the gate opens in this
 * session. onActivityResult hands results to the processor and onDestroy releases it.
 */
package com.vallenor.cucimobil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.File;

public class UtilitasPage extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    AlertDialog alert;
    AlertDialog.Builder alogReset;
    AlertDialog.Builder alogUse;
    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilitas_page);
        init();
    }

    /**
     * The buy card consumes the product before purchasing it; with this library a consumed managed
     * product can be bought again, so a repeat purchase is not refused as already owned.
     */
    private void DialogBeli() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(UtilitasPage.this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_inapp, null);
        mBuilder.setView(mView);
        mBuilder.setCancelable(true);
        final CardView beli = (CardView) mView.findViewById(R.id.beli);
        CardView cancel = (CardView) mView.findViewById(R.id.cancel);
        CardView cvCara = (CardView) mView.findViewById(R.id.petunjuk);
        final AlertDialog dialog = mBuilder.create();

        beli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                bp.consumePurchase(Function.produk);
                bp.purchase(UtilitasPage.this, Function.produk);
            }
        });
        cvCara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/ixy-dd2jfsc")));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Shows DialogForm only on the first call for this install: perta is saved as false before the
     * dialog opens, so later calls do nothing.
     */
    private void videoTutor(){
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        boolean firstRun = prefs.getBoolean("perta", true);
        if (firstRun) {
            prefs.edit().putBoolean("perta", false).apply();
            DialogForm();
        }
    }
    private void DialogForm() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(UtilitasPage.this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_video, null);
        mBuilder.setView(mView);
        // Not cancelable, so back and outside taps do nothing; the dialog closes only through its
        // two buttons.
        mBuilder.setCancelable(false);
        final TextView iya = mView.findViewById(R.id.iya);
        TextView tidak = mView.findViewById(R.id.tidak);
        final AlertDialog dialog = mBuilder.create();
        iya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLfTB96jbjODxxZ-cyh1YHeUxabnpZ_aHe"));
                startActivity(intent);
                dialog.cancel();
            }
        });
        tidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
        dialog.show();
    }

    public void message(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the billing processor with Function.lisence and this activity as its handler, so the
     * purchase callbacks below arrive here. Must run before any purchase dialog, which uses bp.
     */
    public void init() {
        alogReset = new AlertDialog.Builder(this);
        alogUse = new AlertDialog.Builder(this);
        bp = new BillingProcessor(this, Function.lisence, this);
        getSupportActionBar().setElevation(0);
    }

    /**
     * Reuses the builder made in init, setting message and buttons again on each call. Iya deletes
     * the database file at the fixed databases path through the overriding deleteFile and, on
     * success, reopens MainActivity with CLEAR_TOP; Tidak only shows a toast.
     */
    public void setAlogReset() {
        alogReset.setMessage("Anda yakin akan menghilangkan segala data dan aplikasi akan di restart")
                .setCancelable(false)
                .setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (deleteFile("/data/data/com.vallenor.cucimobil/databases/" + Database.nama) == true) {
                            Toast.makeText(UtilitasPage.this, "Sudah dihapus", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(UtilitasPage.this, com.vallenor.cucimobil.MainActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                        } else {
                            Toast.makeText(UtilitasPage.this, "Reset Gagal", Toast.LENGTH_SHORT).show();

                        }
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        message("Data Tidak Dihapus");
                    }
                });
        alert = alogReset.create();
        alert.setTitle("Reset Data");
        alert.show();
    }

    public void alogReset(View v) {
        setAlogReset();
    }

    public void setAlogUse() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(UtilitasPage.this);
        builder.setMessage("Apakah anda ingin melihat video petunjuk? ");
        builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLfTB96jbjODxxZ-cyh1YHeUxabnpZ_aHe"));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    public void alogUse(View v) {
        DialogForm();
    }

    /**
     * Gated by the static status flag; without it the purchase dialog shows instead of Backup.
     */
    public void backup(View v) {
        if (Splash_Screen.status) {
            startActivity(new Intent(UtilitasPage.this, com.vallenor.cucimobil.Backup.class));
        } else {
            DialogBeli();
        }
    }

    /**
     * Same gate as backup: Restore opens only once status is true.
     */
    public void restore(View v) {
        if (Splash_Screen.status){
            startActivity(new Intent(UtilitasPage.this, com.vallenor.cucimobil.Restore.class));
        }else {
            DialogBeli();
        }
    }

    /**
     * Takes an absolute path instead of a name in the files folder and returns false when deletion
     * fails or throws.
     */
    @Override
    public boolean deleteFile(String f) {
        try {
            File file = new File(f);
            return file.delete();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Saves this device's id so Splash_Screen sets status true on the next launch, and sets the
     * flag now for the current session.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(this, "Successfully purchase", Toast.LENGTH_SHORT).show();
        SharedPreferences preferences = getSharedPreferences("BASE64", 0);
        preferences.edit().putString("deviceid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).apply();
        Splash_Screen.status=true;
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Gives the billing processor the first chance at the result; only results it does not handle
     * go to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The null check skips release when no processor was created.
     */
    @Override
    protected void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }
}
