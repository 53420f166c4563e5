/*
 * Holds the departures returned for one search. The array passes in and out by reference, not
 * copied, and the status reuses ListBooking.BookingStatus like the other list answers.
 */
package com.zenletia.user.model.json;

/**
 * Travel departures found for a search: a status block plus one entry each, both null until set.
 */
public class ListTiket {
    private ListBooking.BookingStatus status;
    /**
     * May stay null when never set, so callers should check it before reading its length.
     */
    private Book[]                    data;

    public ListBooking.BookingStatus getStatus() {
        return status;
    }

    public void setStatus(ListBooking.BookingStatus status) {
        this.status = status;
    }

    public Book[] getData() {
        return data;
    }

    public void setData(Book[] data) {
        this.data = data;
    }

    /**
     * All fields are Strings, as TravelBookingItems takes them.
     */
    public static class Book {
        private String kode;
        private String nama;
        private String tanggal;
        private String jam;
        /**
         * bisjurusannama is kept apart from the jurusan in TravelBookingModel; nothing here links
         * the two.
         */
        private String bisjurusannama;
        private String kursi;
        /**
         * harga is text, so a caller doing arithmetic must parse it, and Integer.parseInt or
         * Double.parseDouble throw NumberFormatException on text that is not a number.
         */
        private String harga;
        /**
         * The same String field as in ListPaymentTravel.Book, so both lists can be checked for
         * payment state the same way.
         */
        private String statuspembayaran;

        public String getKode() {
            return kode;
        }

        public void setKode(String kode) {
            this.kode = kode;
        }

        public String getNama() {
            return nama;
        }

        public void setNama(String nama) {
            this.nama = nama;
        }

        public String getTanggal() {
            return tanggal;
        }

        public void setTanggal(String tanggal) {
            this.tanggal = tanggal;
        }

        public String getJam() {
            return jam;
        }

        public void setJam(String jam) {
            this.jam = jam;
        }

        public String getBisjurusannama() {
            return bisjurusannama;
        }

        public void setBisjurusannama(String bisjurusannama) {
            this.bisjurusannama = bisjurusannama;
        }

        public String getKursi() {
            return kursi;
        }

        public void setKursi(String kursi) {
            this.kursi = kursi;
        }

        public String getHarga() {
            return harga;
        }

        public void setHarga(String harga) {
            this.harga = harga;
        }

        public String getStatuspembayaran() {
            return statuspembayaran;
        }

        public void setStatuspembayaran(String statuspembayaran) {
            this.statuspembayaran = statuspembayaran;
        }
    }
}
