/*
 * Holds a list-of-bookings result with the same shape as the address list: a status object plus an
 * array of Book records, which carry the address fields and many more. Everything is stored as
 * plain strings behind getters and setters that neither validate nor copy. ListBooking.getStatus
 * returns the BookingStatus object, while Book.getStatus returns a String. This BookingStatus is a
 * separate nested type from the same-named ones in ListGenCode and ListStatusFiture, so imports
 * must name the right outer class.
 */
package com.zenletia.user.model.json;

public class ListBooking {
    private BookingStatus status;
    /**
     * Null until set; the getter hands back this same array reference.
     */
    private Book[]        data;

    public BookingStatus getStatus() {
        return status;
    }

    /**
     * Replaces the status object and accepts null, so readers of getStatus must check it before
     * calling getJumlah.
     */
    public void setStatus(BookingStatus status) {
        this.status = status;
    }

    public Book[] getData() {
        return data;
    }

    /**
     * Stores the caller's array as is, so later changes the caller makes to it show through
     * getData.
     */
    public void setData(Book[] data) {
        this.data = data;
    }

    /**
     * Same members as the address status: jumlah defaults to 0 and msg to null when never set.
     */
    public static class BookingStatus extends Status {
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
     * Book does not extend Addr, so code written for Addr cannot take a Book in its place, even
     * though both share id, nama, maps, alamat, detail and patokan.
     */
    public static class Book {//model
        protected String id;
        protected String nama;
        protected String maps;
        /**
         * Coordinates are kept as text, so a caller turning them into numbers has to handle null
         * or unparsable values itself.
         */
        protected String latitude;
        protected String longitude;
        protected String alamat;
        protected String detail;
        protected String patokan;
        /**
         * tanggal and jam are separate strings, and no format is imposed on either here.
         */
        protected String tanggal;
        protected String jam;
        /**
         * This per-record String is distinct from the BookingStatus object of the outer list.
         */
        protected String status;

        /**
         * From here on most content comes in pairs: a field ending in status and the field it goes
         * with, such as headlinestatus and headline. Nothing links the two, so a reader must check
         * both.
         */
        protected String gambarpromostatus;
        protected String gambarpromo;
        protected String headlinestatus;
        protected String headline;
        protected String penawaranstatus;
        protected String penawaran;

        /**
         * The two syarat groups follow the same status-and-value pairing.
         */
        protected String syaratsatustatus;
        protected String syaratsatu;

        protected String syaratduastatus;
        protected String syaratdua;

        /**
         * Each of the three medsos groups adds a third field, ending in gambar, beside its status
         * and value fields.
         */
        protected String medsossatustatus;
        protected String medsossatu;
        protected String medsossatugambar;

        protected String medsosduastatus;
        protected String medsosdua;
        protected String medsosduagambar;

        protected String medsostigastatus;
        protected String medsostiga;
        protected String medsostigagambar;

        /**
         * halaman and keterangan stand alone, with no matching status field.
         */
        protected String halaman;
        protected String keterangan;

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

        /**
         * Returns the record's own status string, not the list's BookingStatus.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Each status getter returns raw text; the code sets no allowed values, so comparisons are
         * left to callers.
         */
        public String getGambarpromostatus() {
            return gambarpromostatus;
        }

        public void setGambarpromostatus(String gambarpromostatus) {
            this.gambarpromostatus = gambarpromostatus;
        }

        public String getGambarpromo() {
            return gambarpromo;
        }

        public void setGambarpromo(String gambarpromo) {
            this.gambarpromo = gambarpromo;
        }

        public String getHeadlinestatus() {
            return headlinestatus;
        }

        public void setHeadlinestatus(String headlinestatus) {
            this.headlinestatus = headlinestatus;
        }

        public String getHeadline() {
            return headline;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public String getPenawaranstatus() {
            return penawaranstatus;
        }

        public void setPenawaranstatus(String penawaranstatus) {
            this.penawaranstatus = penawaranstatus;
        }

        public String getPenawaran() {
            return penawaran;
        }

        public void setPenawaran(String penawaran) {
            this.penawaran = penawaran;
        }

        public String getSyaratsatustatus() {
            return syaratsatustatus;
        }

        public void setSyaratsatustatus(String syaratsatustatus) {
            this.syaratsatustatus = syaratsatustatus;
        }

        public String getSyaratsatu() {
            return syaratsatu;
        }

        public void setSyaratsatu(String syaratsatu) {
            this.syaratsatu = syaratsatu;
        }

        public String getSyaratduastatus() {
            return syaratduastatus;
        }

        public void setSyaratduastatus(String syaratduastatus) {
            this.syaratduastatus = syaratduastatus;
        }

        public String getSyaratdua() {
            return syaratdua;
        }

        public void setSyaratdua(String syaratdua) {
            this.syaratdua = syaratdua;
        }

        public String getMedsossatustatus() {
            return medsossatustatus;
        }

        public void setMedsossatustatus(String medsossatustatus) {
            this.medsossatustatus = medsossatustatus;
        }

        public String getMedsossatu() {
            return medsossatu;
        }

        public void setMedsossatu(String medsossatu) {
            this.medsossatu = medsossatu;
        }

        public String getMedsossatugambar() {
            return medsossatugambar;
        }

        public void setMedsossatugambar(String medsossatugambar) {
            this.medsossatugambar = medsossatugambar;
        }

        public String getMedsosduastatus() {
            return medsosduastatus;
        }

        public void setMedsosduastatus(String medsosduastatus) {
            this.medsosduastatus = medsosduastatus;
        }

        public String getMedsosdua() {
            return medsosdua;
        }

        public void setMedsosdua(String medsosdua) {
            this.medsosdua = medsosdua;
        }

        public String getMedsosduagambar() {
            return medsosduagambar;
        }

        public void setMedsosduagambar(String medsosduagambar) {
            this.medsosduagambar = medsosduagambar;
        }

        public String getMedsostigastatus() {
            return medsostigastatus;
        }

        public void setMedsostigastatus(String medsostigastatus) {
            this.medsostigastatus = medsostigastatus;
        }

        public String getMedsostiga() {
            return medsostiga;
        }

        public void setMedsostiga(String medsostiga) {
            this.medsostiga = medsostiga;
        }

        public String getMedsostigagambar() {
            return medsostigagambar;
        }

        public void setMedsostigagambar(String medsostigagambar) {
            this.medsostigagambar = medsostigagambar;
        }

        public String getHalaman() {
            return halaman;
        }

        public void setHalaman(String halaman) {
            this.halaman = halaman;
        }

        public String getKeterangan() {
            return keterangan;
        }

        public void setKeterangan(String keterangan) {
            this.keterangan = keterangan;
        }
    }
}
