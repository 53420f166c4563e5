/*
 * Set once through the constructor and then only read; with no setters, a row's values never
 * change after it is built.
 */
package com.zenletia.user.ticketing;

/**
 * One row for PaymentAdapter and HistoryAdapter: a booked ticket. All fields are kept as strings
 * exactly as received from the API.
 */
public class TravelStatusItems {

    private String ticketingkode,
            ticketingorderkode,
            nama,
            email,
            telepon,
            jurusan,
            tanggal,
            jam,
            kursi,
            nomorkursi,
            harga,
            totalharga,
            statuspembayaran;

    /**
     * Thirteen String parameters in a fixed order: the compiler cannot catch two swapped
     * arguments, and null values are stored as given, so a getter may return null.
     */
    public TravelStatusItems(String ticketingkode, String ticketingorderkode, String nama, String email, String telepon,
                             String jurusan, String tanggal, String jam, String kursi, String nomorkursi,
                             String harga, String totalharga, String statuspembayaran) {
        this.ticketingkode = ticketingkode;
        this.ticketingorderkode = ticketingorderkode;
        this.nama = nama;
        this.email = email;
        this.telepon = telepon;
        this.jurusan = jurusan;
        this.tanggal = tanggal;
        this.jam = jam;
        this.kursi = kursi;
        this.nomorkursi = nomorkursi;
        this.harga = harga;
        this.totalharga = totalharga;
        this.statuspembayaran = statuspembayaran;
    }

    public String getTicketingkode() { return ticketingkode; }
    public String getNama() { return nama; }
    public String getJurusan() { return jurusan; }
    public String getTanggal() { return tanggal; }
    public String getJam() { return jam; }
    public String getKursi() { return kursi; }
    public String getHarga() { return harga; }
    /**
     * totalharga is stored beside harga, not computed from it or from kursi.
     */
    public String getTotalharga() { return totalharga; }
    /**
     * Returned as received, so any comparison with a payment state must use equals.
     */
    public String getStatuspembayaran() { return statuspembayaran; }

}
