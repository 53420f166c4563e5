/*
 * Adds eight String fields to TravelBookingModel, so one object carries jurusan, kursi and tanggal
 * from the parent together with trip, price and passenger data. Every field is a String, prices
 * included, so no number parsing or check happens here, and each stays null until set.
 */
package com.zenletia.user.model.api;

/**
 * A travel ticket order: the search it came from plus the trip, the price and the passenger.
 */
public class PesanTiketModel extends TravelBookingModel {

    private String email;
    private String hargaAkhir;
    private String hargaAwal;
    private String jam;
    private String nama;
    private String tiketkode;
    private String telepon;
    private String kodeunik;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHargaAkhir() {
        return hargaAkhir;
    }

    /**
     * The two prices have separate setters; this class never derives hargaAkhir from hargaAwal, so
     * callers must set each one.
     */
    public void setHargaAkhir(String hargaAkhir) {
        this.hargaAkhir = hargaAkhir;
    }

    public String getHargaAwal() {
        return hargaAwal;
    }

    public void setHargaAwal(String hargaAwal) {
        this.hargaAwal = hargaAwal;
    }

    public String getJam() {
        return jam;
    }

    public void setJam(String jam) {
        this.jam = jam;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getTiketkode() {
        return tiketkode;
    }

    public void setTiketkode(String tiketkode) {
        this.tiketkode = tiketkode;
    }

    public String getTelepon() {
        return telepon;
    }

    public void setTelepon(String telepon) {
        this.telepon = telepon;
    }

    public String getKodeunik() {
        return kodeunik;
    }

    public void setKodeunik(String kodeunik) {
        this.kodeunik = kodeunik;
    }
}
