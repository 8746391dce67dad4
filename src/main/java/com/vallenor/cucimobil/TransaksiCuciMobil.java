/*
 * Shows the transaction home layout and, through its one button handler, opens MainActivity3 on
 * top of it.
 */
package com.vallenor.cucimobil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class TransaksiCuciMobil extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_transaksi);
    }
    public void btnTrans(View view){
        startActivity(new Intent(this, MainActivity3.class));
    }
}
