/*
 * Holds one booking row's text fields for the list adapter. The eight-argument constructor fills
 * every field, while the list constructor only stores the raw list and leaves all eight getters
 * returning null.
 */
package com.zenletia.user.ticketing;

import java.util.ArrayList;

public class TravelBookingItems {

    private String kode,
            nama,
            tanggal,
            jam,
            bisjurusannama,
            kursi,
            harga,
            statuspembayaran
                    ;
    /**
     * Set only by the list constructor; none of the getters read it.
     */
    ArrayList data;

    public TravelBookingItems(String kode, String nama, String tanggal,  String jam,  String bisjurusannama,  String kursi, String harga, String statuspembayaran) {
        this.kode = kode;
        this.nama = nama;
        this.tanggal = tanggal;
        this.jam = jam;
        this.bisjurusannama = bisjurusannama;
        this.kursi = kursi;
        this.harga = harga;
        this.statuspembayaran = statuspembayaran;

    }

    /**
     * Leaves every String field null, so rows built this way show no values through the getters.
     */
    public TravelBookingItems(ArrayList list) {
        this.data = list;
    }

    public String getKode() { return  kode;   }
    public String getNama() { return  nama;   }
    public String getTanggal() { return  tanggal;   }
    public String getJam() { return  jam;   }
    public String getBisjurusannama() { return  bisjurusannama;   }
    public String getKursi() { return  kursi;   }
    public String getHarga() { return  harga;   }
    public String getStatuspembayaran() { return statuspembayaran; }

}
