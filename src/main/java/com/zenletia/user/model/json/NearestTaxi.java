package com.zenletia.user.model.json;

/**
 * Taxis near the user: a status block plus one entry per taxi, both null until set.
 */
public class NearestTaxi {
    private ListBooking.BookingStatus status;
    private Taxi[]                    data;

    public ListBooking.BookingStatus getStatus() {
        return status;
    }

    public void setStatus(ListBooking.BookingStatus status) {
        this.status = status;
    }

    public Taxi[] getData() {
        return data;
    }

    public void setData(Taxi[] data) {
        this.data = data;
    }

    /**
     * Coordinates are numbers here, as the map markers take them. place is the marker title and
     * armada its snippet.
     */
    public static class Taxi {
        private double latitude;
        private double longitude;
        private String place;
        private String armada;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getArmada() {
            return armada;
        }

        public void setArmada(String armada) {
            this.armada = armada;
        }
    }
}
