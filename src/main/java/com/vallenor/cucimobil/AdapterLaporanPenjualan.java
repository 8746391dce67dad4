/*
 * Binds each report string to one item_laporan row by splitting it on "__" and letting isi turn
 * the fields into text lines. A subclass changes what a row shows by overriding isi alone, keeping
 * inflation, binding and counting from here.
 */
package com.vallenor.cucimobil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Sales report rows of LaporanTransaksi: faktur__jasa__pelanggan__calculation__date__note.
 */
public class AdapterLaporanPenjualan extends RecyclerView.Adapter<AdapterLaporanPenjualan.LaporanViewHolder> {
    private Context context;
    private List<String> data;

    public AdapterLaporanPenjualan(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Package-private so the income adapter can override it; s must hold at least six fields,
     * since s[5] is read.
     */
    String isi(String[] s) {
        return s[0] + "  " + s[4] + "\n" + s[1] + " - " + s[2] + "\n" + s[3] + "\nKet : " + s[5];
    }

    @Override
    public LaporanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_laporan, parent, false);
        return new LaporanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LaporanViewHolder holder, int position) {
        // The -1 limit keeps trailing empty fields, so an empty last note still gives s[5] as ""
        // rather than a shorter array.
        holder.isi.setText(isi(data.get(position).split("__", -1)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class LaporanViewHolder extends RecyclerView.ViewHolder {
        TextView isi;

        LaporanViewHolder(View itemView) {
            super(itemView);
            isi = itemView.findViewById(R.id.tIsi);
        }
    }
}
