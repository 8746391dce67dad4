package com.vallenor.cucimobil;

/**
 * Lists the services as KategoriActivity lists the categories; DetailJasa takes the service id
 * under the "idkelompok" extra.
 */
public class JasaActivity extends KategoriActivity {
    {
        // The initializer runs at construction, before onCreate and load read sql and detail. The
        // second column is the shown text: name, " - Rp. " and price.
        sql = "SELECT idjasa, jasa || ' - Rp. ' || harga FROM tbljasa WHERE jasa LIKE ?";
        detail = DetailJasa.class;
    }
}
