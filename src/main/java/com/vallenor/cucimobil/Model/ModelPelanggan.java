/*
 * Immutable holder of one tblpelanggan row, built once and read through getters by the customer
 * list adapter.
 */
package com.vallenor.cucimobil.Model;

public class ModelPelanggan {
    /**
     * Id 0 is the walk-in customer that Database inserts.
     */
    private int idpelanggan;
    private String pelanggan, alamat, nohp;

    public ModelPelanggan(int idpelanggan, String pelanggan, String alamat, String nohp) {
        this.idpelanggan = idpelanggan;
        this.pelanggan = pelanggan;
        this.alamat = alamat;
        this.nohp = nohp;
    }

    public int getIdpelanggan() {
        return idpelanggan;
    }

    public String getPelanggan() {
        return pelanggan;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getNohp() {
        return nohp;
    }
}
