package com.vallenor.cucimobil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Backup list of Restore, over "Tgl : <stamp>__<file name>" rows: the date shows in wadah and the
 * file name is the tag of the restore and hapus buttons.
 */
public class AdapterBackup extends ArrayAdapter<String> {
    private int wadah;

    public AdapterBackup(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        // The row's text view id is kept so getView can overwrite the text that the superclass set
        // from the whole row.
        wadah = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // isi[0] is the date text shown in wadah; isi[1] is the file name that both buttons carry
        // as their tag.
        String[] isi = getItem(position).split("__");
        ((TextView) view.findViewById(wadah)).setText(isi[0]);
        view.findViewById(R.id.restore).setTag(isi[1]);
        view.findViewById(R.id.hapus).setTag(isi[1]);
        return view;
    }
}
