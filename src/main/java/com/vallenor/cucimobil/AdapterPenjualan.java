/*
 * Shows each cart line of the open order as service, quantity times price, and note, and lets the
 * user remove a line. Removal deletes the tblorderdetail row through the activity's database and
 * then calls the activity's loadCart, so the shown cart follows the database; this adapter never
 * changes its own list.
 */
package com.vallenor.cucimobil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Cart of MainActivity3. Each row is "idorderdetail__keterangan__pelanggan__jumlah__hargaorder__jasa";
 * Hapus deletes the line and reloads the cart.
 */
public class AdapterPenjualan extends RecyclerView.Adapter<AdapterPenjualan.PenjualanViewHolder> {
    private MainActivity3 activity;
    private List<String> data;

    public AdapterPenjualan(MainActivity3 activity, List<String> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public PenjualanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_penjualan, parent, false);
        return new PenjualanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PenjualanViewHolder holder, int position) {
        // final so the click listener can capture the row; the -1 limit keeps the trailing jasa
        // field even when it is empty.
        final String[] isi = data.get(position).split("__", -1);
        // removeE turns stored numbers such as "2.0" and "30000.0" into "2" and "30000", giving
        // for example "Cuci Body\n2 x 30000\n" followed by the note.
        holder.isi.setText(isi[5] + "\n" + Function.removeE(isi[3]) + " x " + Function.removeE(isi[4]) + "\n" + isi[1]);
        holder.hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete fires the totalhapus trigger, which recomputes the order's total from
                // its remaining lines.
                activity.db.exc("DELETE FROM tblorderdetail WHERE idorderdetail=?", isi[0]);
                activity.loadCart();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class PenjualanViewHolder extends RecyclerView.ViewHolder {
        TextView isi, hapus;

        PenjualanViewHolder(View itemView) {
            super(itemView);
            isi = itemView.findViewById(R.id.tIsi);
            hapus = itemView.findViewById(R.id.hapus);
        }
    }
}
