/*
 * Holds one saved booking's text fields as read from the server list, for display and for passing
 * to the detail screen.
 */
package com.zenletia.user.booking;

import java.util.ArrayList;

    public class BookingItems{

        /**
         * Set only by the list constructor; the string fields are never filled from it.
         */
        ArrayList data;
        private String id;
        private String nama;
        private String maps;
        private String latitude;
        private String longitude;
        private String alamat;
        private String detail;
        private String patokan;
        private String tanggal;
        private String jam;
        private String status;

        /**
         * Argument order must match the field order, because BookingList passes the values by
         * position.
         */
        public BookingItems(String id, String nama, String maps, String latitude, String longitude,String alamat,String detail,String patokan,String tanggal,String jam,String status) {
            this.id = id;
            this.nama = nama;
            this.maps = maps;
            this.latitude = latitude;
            this.longitude = longitude;
            this.alamat = alamat;
            this.detail = detail;
            this.patokan = patokan;
            this.tanggal = tanggal;
            this.jam = jam;
            this.status = status;

        }
        /**
         * Stores the list alone, so every getter returns null for an item built this way.
         */
        public BookingItems(ArrayList data){
            this.data = data;

        }
        public String getId() {
            return id;
        }
        public String getNama() {
            return nama;
        }
        public String getMaps() {
            return maps;
        }
        /**
         * Latitude and longitude are kept as strings, and neither the adapter nor BookingList
         * reads them.
         */
        public String getLatitude() {
            return latitude;
        }
        public String getLongitude() {
            return longitude;
        }
        public String getAlamat() {
            return alamat;
        }
        public String getDetail() {
            return detail;
        }
        public String getPatokan() {
            return patokan;
        }
        public String getTanggal() {
            return tanggal;
        }
        public String getJam() {
            return jam;
        }
        public String getStatus(){
            return status;
        }
    }
