/*
 * Serves as a menu screen: it shows the activity_master layout, and each of its four public
 * handlers takes the clicked View, as android:onClick handlers do, and starts one data screen on
 * top of this one.
 */
package com.vallenor.cucimobil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MasterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);

    }

    public void btnIndetisas(View view) {
        startActivity(new Intent(this, IdentitasActivity.class));
    }

    public void btnPelanggan(View view) {
        startActivity(new Intent(this, PelangganActivity.class));
    }

    public void btnKategori(View view) {
        startActivity(new Intent(this, KategoriActivity.class));
    }

    public void btnJasa(View view) {
        startActivity(new Intent(this, JasaActivity.class));
    }
}
