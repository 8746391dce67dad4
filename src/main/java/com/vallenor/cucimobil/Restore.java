/*
 * Lists backup copies of the app database found in a backup folder and lets the user restore or
 * delete one. onCreate picks the folder by Android version, makes sure it exists and fills the
 * list through readFile. A row's view tag carries the backup's file name. Restoring asks for
 * confirmation, copies that file into the databases folder, deletes the live database, renames the
 * copy to the database name and sends the app back to MainActivity. hapus deletes a backup file
 * and lists the folder again.
 */
package com.vallenor.cucimobil;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class Restore extends AppCompatActivity {
    View rootView;
    String dirIn, dirOut, browse;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = findViewById(android.R.id.content);

        // From API 29 backups live in the app's own external files folder under backup; older
        // versions use the shared Download folder. ePath shows the user a readable form of
        // whichever folder was picked.
        if(Build.VERSION.SDK_INT>=29){
            dirOut = getExternalFilesDir("backup").toString()+"/";
            String packageName=getPackageName();
            Function.setText(rootView,R.id.ePath,"Internal Storage/Android/data/"+packageName+"/files/backup/");
        }else {
            dirOut = Environment.getExternalStorageDirectory().toString() + "/Download/";
            Function.setText(rootView,R.id.ePath,"Internal Storage/Download");
        }
        // Fixed path of this package's databases folder; restored files are written and renamed
        // here.
        dirIn = "/data/data/com.vallenor.cucimobil/databases/";

        listView = findViewById(R.id.lvrestore);

        // The folder is created first so the listing runs on an existing directory. Any exception
        // from creating or reading it ends in the fetch-failed toast, and the screen stays open.
        try {
            File f = new File(dirOut);
            if (!f.exists()) {
                f.mkdirs();
            }
            readFile();
        } catch (Exception e) {
            Toast.makeText(Restore.this, "Fetch Data gagal", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the adapter on each call. A file is kept only when everything but its last 16
     * characters equals Database.nama. Its label is "Tgl : ", then the characters after nama, two
     * underscores and the full name. Example: with nama "db", a name of "db" plus 16 more
     * characters matches. A name too short for either substring throws and is skipped by the
     * catch.
     */
    private void readFile() {
        ArrayList<String> list = new ArrayList<>();
        ArrayAdapter adapter = new AdapterBackup(this, R.layout.item_view_restore, R.id.wadah, list);
        listView.setAdapter(adapter);
        File list_file[] = new File(dirOut).listFiles();
        String nama = Database.nama;
        if (list_file.length > 0) {
            for (int i = 0; i < list_file.length; i++) {
                String files = list_file[i].getName();
                try {
                    String date = files.substring(nama.length());

                    if (files.substring(0, files.length()-16).equals(nama)) {
                        list.add("Tgl : " + date + "__" + files);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    public void showRestoreDialog(final String nama2) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Apakah anda yakin untuk merestore data " + nama2 + " ?");

        builder.setPositiveButton("Restore", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                String nama = Database.nama;

                // copyFile gets the backup folder, the database folder and the chosen name. The
                // live database is deleted only when it returns true, and the rename to
                // Database.nama runs only after that deletion succeeds, so the target name is
                // free.
                boolean cek = Function.copyFile(dirOut, dirIn, nama2);
                if (cek == true) {
                    boolean del = deleteFile(dirIn + nama);
                    if (del == true) {
                        File file = new File(dirIn + nama2);
                        File newFile = new File(dirIn + nama);
                        file.renameTo(newFile);
                        Function.showToast(Restore.this, "Reset Berhasil, Aplikasi terestart");
                        Intent i = new Intent(Restore.this, com.vallenor.cucimobil.MainActivity.class);
                        // CLEAR_TOP finishes the activities above an existing MainActivity in the
                        // task, so the user lands there instead of back in this list.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else {
                        Function.showToast(Restore.this, "Restore Gagal");
                    }
                } else {
                    Function.showToast(Restore.this, "Restore Gagal");
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //do nothing
            }
        });

        AlertDialog alert = builder.create();
        alert.setTitle("Restore Data");
        alert.show();
    }

    /**
     * The clicked view's tag holds the backup file name; the catch only covers building and
     * showing the dialog, not the restore itself.
     */
    public void restore(View v) {
        String nama2 = v.getTag().toString();
        try {
            showRestoreDialog(nama2);
        } catch (Exception e) {
            Toast.makeText(Restore.this, "Restore Data Gagal", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overrides Context.deleteFile to take a full path instead of a name inside the app's files
     * folder; returns false when File.delete fails or throws.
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
     * Deletes the backup named by the view's tag from the backup folder and, on success, lists the
     * folder again so the row disappears.
     */
    public void hapus(View v) {
        String nama2 = v.getTag().toString();

        boolean del = deleteFile(dirOut + nama2);
        if (del == true) {
            Toast.makeText(Restore.this, "Hapus Backup Berhasil", Toast.LENGTH_SHORT).show();
            readFile();
        } else {
            Toast.makeText(Restore.this, "Hapus Backup Gagal", Toast.LENGTH_SHORT).show();
        }

    }

}
