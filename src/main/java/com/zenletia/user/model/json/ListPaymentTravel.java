/*
 * Holds one answer of booked tickets. getData and setData hand over the same array reference, not
 * a copy, so a caller that changes an element changes this object too. The status type is shared
 * with the other list answers through ListBooking.BookingStatus.
 */
package com.zenletia.user.model.json;

/**
 * Booked travel tickets (payment status or history): a status block plus one entry each, both null
 * until set.
 */
public class ListPaymentTravel {
    private ListBooking.BookingStatus status;
    /**
     * Nothing replaces a missing array with an empty one, so code looping over getData must check
     * for null first.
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
     * All fields are Strings, in the order TravelStatusItems takes them.
     */
    public static class Book {
        /**
         * Because every field is a String, passing two getters to TravelStatusItems in swapped
         * order still compiles; the mistake only shows as wrong text in the row.
         */
        private String ticketingkode;
        private String ticketingorderkode;
        private String nama;
        private String email;
        private String telepon;
        private String jurusan;
        private String tanggal;
        private String jam;
        private String kursi;
        /**
         * kursi and nomorkursi are separate fields; setting one does not fill the other.
         */
        private String nomorkursi;
        /**
         * harga and totalharga are independent text values; nothing here computes one from the
         * other, so both must come from the answer.
         */
        private String harga;
        private String totalharga;
        /**
         * statuspembayaran is text, so checks against a payment state need equals rather than ==,
         * and a null value must be allowed for.
         */
        private String statuspembayaran;

        public String getTicketingkode() {
            return ticketingkode;
        }

        public void setTicketingkode(String ticketingkode) {
            this.ticketingkode = ticketingkode;
        }

        public String getTicketingorderkode() {
            return ticketingorderkode;
        }

        public void setTicketingorderkode(String ticketingorderkode) {
            this.ticketingorderkode = ticketingorderkode;
        }

        public String getNama() {
            return nama;
        }

        public void setNama(String nama) {
            this.nama = nama;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getTelepon() {
            return telepon;
        }

        public void setTelepon(String telepon) {
            this.telepon = telepon;
        }

        public String getJurusan() {
            return jurusan;
        }

        public void setJurusan(String jurusan) {
            this.jurusan = jurusan;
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

        public String getKursi() {
            return kursi;
        }

        public void setKursi(String kursi) {
            this.kursi = kursi;
        }

        public String getNomorkursi() {
            return nomorkursi;
        }

        public void setNomorkursi(String nomorkursi) {
            this.nomorkursi = nomorkursi;
        }

        public String getHarga() {
            return harga;
        }

        public void setHarga(String harga) {
            this.harga = harga;
        }

        public String getTotalharga() {
            return totalharga;
        }

        public void setTotalharga(String totalharga) {
            this.totalharga = totalharga;
        }

        public String getStatuspembayaran() {
            return statuspembayaran;
        }

        public void setStatuspembayaran(String statuspembayaran) {
            this.statuspembayaran = statuspembayaran;
        }
    }
}
