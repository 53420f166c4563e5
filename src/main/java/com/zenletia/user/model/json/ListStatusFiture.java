/*
 * Holds a result with the same wrapper shape: a status with a count and message, plus an array of
 * records. Each record is just two strings, fiture and status, with plain accessors and no checks.
 */
package com.zenletia.user.model.json;

public class ListStatusFiture {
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

    /**
     * Book's status is a String, unrelated to the BookingStatus object the outer class returns
     * from getStatus.
     */
    public static class Book {//model
        protected String fiture;
        protected String status;

        public String getFiture() {
            return fiture;
        }

        public void setFiture(String fiture) {
            this.fiture = fiture;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
