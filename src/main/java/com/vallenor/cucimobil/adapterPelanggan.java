/*
 * Binds each customer model to an item_penjualan_cari row showing name, address and phone, and
 * gives the whole row a click listener that opens that customer's detail screen. Rows are
 * recycled, so each bind sets every field again and replaces the previous listener.
 */
package com.vallenor.cucimobil;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.cucimobil.Model.ModelPelanggan;

import java.util.List;

/**
 * Customer list of PelangganActivity; a tap opens DetailPelanggan for that customer.
 */
public class adapterPelanggan extends RecyclerView.Adapter<adapterPelanggan.PelangganViewHolder> {
    private Context context;
    private List<ModelPelanggan> data;

    public adapterPelanggan(Context context, List<ModelPelanggan> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public PelangganViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself while the parent still supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_penjualan_cari, parent, false);
        return new PelangganViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PelangganViewHolder holder, int position) {
        // final so the listener captures the model of this bind; a recycled holder gets a new
        // listener with its new model.
        final ModelPelanggan model = data.get(position);
        holder.nama.setText(model.getPelanggan());
        holder.alamat.setText(model.getAlamat());
        holder.telp.setText(model.getNohp());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DetailPelanggan.class);
                // The id travels as a String, so 0 becomes "0" and the receiver must read it with
                // getStringExtra.
                i.putExtra("idpelanggan", String.valueOf(model.getIdpelanggan()));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class PelangganViewHolder extends RecyclerView.ViewHolder {
        TextView nama, alamat, telp;

        PelangganViewHolder(View itemView) {
            super(itemView);
            nama = itemView.findViewById(R.id.tNamas);
            alamat = itemView.findViewById(R.id.tAlam);
            telp = itemView.findViewById(R.id.tTelp);
        }
    }
}
