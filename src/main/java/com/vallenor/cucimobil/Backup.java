/*
 * Shows the backup folder on start; on backup it copies the database file there under its own
 * name, then renames that copy by appending the stamp, so each backup becomes a separate file.
 */
package com.vallenor.cucimobil;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Copies the database into the folder that Restore reads, named Database.nama followed by the
 * 16-character date-time stamp that Restore shows.
 */
public class Backup extends AppCompatActivity {
    String dirIn, dirOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        dirIn = getDatabasePath(Database.nama).getParent() + "/";
        // Android 10 (API 29) and later use the app's own external files folder; older versions
        // write to Download on shared storage.
        dirOut = Build.VERSION.SDK_INT >= 29 ? getExternalFilesDir("backup") + "/"
                : Environment.getExternalStorageDirectory() + "/Download/";
        Function.setText(findViewById(android.R.id.content), R.id.ePath, dirOut);
    }

    public void backup(View view) {
        String nama = Database.nama;
        File tujuan = new File(dirOut + nama + ExportExcel.getDate("dd-MM-yyyy HH.mm"));
        // The rename runs only when the copy succeeded; either step failing shows the failure
        // toast.
        if (Function.copyFile(dirIn, dirOut, nama) && new File(dirOut + nama).renameTo(tujuan)) {
            Function.showToast(this, "Backup Berhasil");
        } else {
            Function.showToast(this, "Backup Gagal");
        }
    }
}
