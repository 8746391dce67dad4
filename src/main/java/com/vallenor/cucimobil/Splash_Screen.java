/*
 * Shows a splash layout for about one second, then finishes and opens MainActivity from a
 * background thread. Before that it sets the static status flag, which other screens read. The
 * flag is true only when the deviceid saved in the BASE64 preferences equals this device's
 * ANDROID_ID.
 */
package com.vallenor.cucimobil;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

public class Splash_Screen extends Activity {
    public static boolean status;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash__screen);
        final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        SharedPreferences settings = getSharedPreferences("BASE64", 0);
        // A missing preference falls back to "gratis" in this comparison.
        status=settings.getString("deviceid", "gratis").equals(android_id)?true:false;
        Thread welcomeThread = new Thread() {

            @Override
            public void run() {
                try {
                    sleep(1000);  //Delay of 1 seconds
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Splash_Screen.this.finish();
                    Intent i = new Intent(Splash_Screen.this,
                            MainActivity.class);
                    startActivity(i);

                }
            }
        };
        welcomeThread.start();
    }

}
