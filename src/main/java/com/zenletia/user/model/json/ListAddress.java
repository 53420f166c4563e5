/*
 * Holds a list-of-addresses result as a plain bean: a status object with a count and message, and
 * an array of address records. Every accessor just stores or returns its field, with no checks or
 * copying, so an unset field stays null and jumlah stays 0.
 */
package com.zenletia.user.model.json;

public class ListAddress {
    private AddressStatus status;
    /**
     * Null until setData is called; getData returns this same array, so edits made through it
     * change this object.
     */
    private Addr[]        data;

    public AddressStatus getStatus() {
        return status;
    }

    public void setStatus(AddressStatus status) {
        this.status = status;
    }

    public Addr[] getData() {
        return data;
    }

    public void setData(Addr[] data) {
        this.data = data;
    }

    /**
     * Adds jumlah and msg to whatever Status carries; setMsg writes msg even though its parameter
     * is named message.
     */
    public static class AddressStatus extends Status {
        private int    jumlah;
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
     * Every field is a String, maps included, so any parsing is left to callers.
     */
    public static class Addr {
        protected String id;
        protected String nama;
        protected String maps;
        protected String alamat;
        protected String detail;
        protected String patokan;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNama() {
            return nama;
        }

        public void setNama(String nama) {
            this.nama = nama;
        }

        public String getMaps() {
            return maps;
        }

        public void setMaps(String maps) {
            this.maps = maps;
        }

        public String getAlamat() {
            return alamat;
        }

        public void setAlamat(String alamat) {
            this.alamat = alamat;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getPatokan() {
            return patokan;
        }

        public void setPatokan(String patokan) {
            this.patokan = patokan;
        }
    }
}
