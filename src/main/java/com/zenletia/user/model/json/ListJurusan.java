package com.zenletia.user.model.json;

/**
 * Routes (bus or travel) or checkpoints: a status block plus one entry each, both null until set.
 */
public class ListJurusan {
    private ListBooking.BookingStatus status;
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
     * jurusan is the name shown in the spinners. Coordinates are text, as in ListBooking.Book.
     */
    public static class Book {
        private String jurusan;
        private String latitude;
        private String longitude;

        public String getJurusan() {
            return jurusan;
        }

        public void setJurusan(String jurusan) {
            this.jurusan = jurusan;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
