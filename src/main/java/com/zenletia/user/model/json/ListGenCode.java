/*
 * Holds a result shaped like the booking list: a status object with a count and message, and an
 * array of Book records. Each Book here carries only four strings: ticketingkode,
 * ticketingorderkode, kodeunik and hargatotal.
 */
package com.zenletia.user.model.json;

public class ListGenCode {
    private BookingStatus status;
    private Book[] data;

    public BookingStatus getStatus() {
        return status;
    }

    public void setStatus(BookingStatus status) {
        this.status = status;
    }

    public Book[] getData() {
        return data;
    }

    public void setData(Book[] data) {
        this.data = data;
    }

    /**
     * This is a separate type from ListBooking.BookingStatus despite identical members, so neither
     * can be assigned to the other.
     */
    public static class BookingStatus extends Status {
        private int jumlah;
        private String msg;

        public int getJumlah() {
            return jumlah;
        }

        public void setJumlah(int jumlah) {
            this.jumlah = jumlah;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String message) {
            msg = message;
        }
    }

    public static class Book {
        protected String ticketingkode;
        protected String ticketingorderkode;
        protected String kodeunik;
        /**
         * hargatotal is kept as a String, so the caller must parse it before doing any arithmetic
         * with it.
         */
        protected String hargatotal;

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

        public String getKodeunik() {
            return kodeunik;
        }

        public void setKodeunik(String kodeunik) {
            this.kodeunik = kodeunik;
        }

        public String getHargatotal() {
            return hargatotal;
        }

        public void setHargatotal(String hargatotal) {
            this.hargatotal = hargatotal;
        }
    }

}
