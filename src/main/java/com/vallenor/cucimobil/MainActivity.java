/*
 * Acts as the home menu. On create it requests storage write permission if it is not granted, sets
 * up a BillingProcessor with this activity as its handler, opens the database and, on first
 * launch, offers a tutorial dialog. Master data and transactions open only when cekInApp.cekLimit
 * passes for that key or the static Splash_Screen.status is true; otherwise a purchase dialog
 * appears. A completed purchase sets that flag, hides cardView and stores the device's ANDROID_ID.
 * onActivityResult lets the billing processor handle purchase results first, and onDestroy
 * releases it.
 */
package com.vallenor.cucimobil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    Database db;
    /**
     * Request code sent with the storage permission request.
     */
    static final Integer WRITE_EXST = 0x3;
    BillingProcessor bp;
    CekInApp cekInApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        cekInApp = new CekInApp(this);
        String[] permission = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Asks only when the permission is missing, and creation carries on without waiting for
        // the answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permission, WRITE_EXST );
        }
        bp = new BillingProcessor(this, Function.lisence, this);
        load();
        videoTutor();
        // Splash_Screen.status is a static flag shared across screens; when true the purchase card
        // is hidden.
        if (Splash_Screen.status==true)
            ((CardView)findViewById(R.id.cardView)).setVisibility(View.INVISIBLE);
    }

    public void promo(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLMI_mJg6DO5fkBSkrj4E3lnTnb8-C55EU"));
        startActivity(browserIntent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on resume so the card is hidden after the flag changes on another screen.
        if (Splash_Screen.status==true)
            ((CardView)findViewById(R.id.cardView)).setVisibility(View.INVISIBLE);
    }

    public void load() {
        db= new Database(this);
    }
    public void btnMaster(View view) {
        // cekLimit runs first; the flag is consulted only when the limit check fails.
        if (cekInApp.cekLimit("jasa") || Splash_Screen.status==true) {
            startActivity(new Intent(this,MasterActivity.class));
        }
        else
            DialogBeli();
    }
    public void btnUtilitas(View view) {
        startActivity(new Intent(this,UtilitasPage.class));
    }
    public void btnLaporan(View view) {
        startActivity(new Intent(this,LaporanPage.class));
    }
    public void btnTransaksi(View view) {
        // Same gate as btnMaster, with the "transaksi" key.
        if (cekInApp.cekLimit("transaksi") || Splash_Screen.status==true) {
            startActivity(new Intent(this,MainActivity3.class));
        }
        else
            DialogBeli();
    }
    /**
     * Builds the purchase dialog from dialog_inapp, with buy, cancel and help cards.
     */
    private void DialogBeli() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_inapp, null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);

        CardView btnLanjut = dialogView.findViewById(R.id.beli);
        CardView btnCancel = dialogView.findViewById(R.id.cancel);
        CardView btnPetunjuk = dialogView.findViewById(R.id.petunjuk);

        final AlertDialog dialogi = dialog.create();
        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogi.cancel();
                // Consuming the product first means it can be bought again, because Play billing
                // refuses to sell a managed item that is still owned.
                bp.consumePurchase(Function.produk);
                bp.purchase(MainActivity.this, Function.produk);
            }
        });

        btnPetunjuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/ixy-dd2jfsc"));
                startActivity(browserIntent);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogi.cancel();
            }
        });
        dialogi.show();
    }
    /**
     * The "perta" flag defaults to true, and it is cleared before the dialog shows, so the
     * tutorial offer appears only on the first launch.
     */
    private void videoTutor() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        if (prefs.getBoolean("perta", true)) {
            prefs.edit().putBoolean("perta",false).apply();
            DialogForm();
        }
    }
    private void DialogForm() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_video, null);
        dialog.setView(dialogView);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        TextView btnIya = dialogView.findViewById(R.id.iya);
        TextView btnTidak = dialogView.findViewById(R.id.tidak);

        final AlertDialog dialogi = dialog.create();
        btnIya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tutorial playlist in a viewer app, then closes the dialog.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/playlist?list=PLfTB96jbjODxxZ-cyh1YHeUxabnpZ_aHe"));
                startActivity(browserIntent);
                dialogi.cancel();
            }
        });
        btnTidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogi.cancel();
            }
        });
        dialogi.show();
        dialogi.show();
    }
    public void beli(View view) {

        DialogBeli();
    }
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(this, "Successfully purchase", Toast.LENGTH_SHORT).show();
        SharedPreferences perif = getSharedPreferences("BASE64", Context.MODE_PRIVATE);
        // Stores this device's ANDROID_ID under "deviceid" in the "BASE64" preferences.
        perif.edit().putString("deviceid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).apply();
        // Unlocks the gated screens for the rest of this process and hides the card right away.
        Splash_Screen.status=true;
        ((CardView)findViewById(R.id.cardView)).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belonged to a billing flow; only other
        // results reach super.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        // Frees the billing connection before the activity is torn down.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }
}
