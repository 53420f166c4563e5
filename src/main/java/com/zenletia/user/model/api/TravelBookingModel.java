/*
 * Plain holder of three String fields, each null until set. PesanTiketModel extends it, so a
 * ticket order carries these same fields.
 */
package com.zenletia.user.model.api;

/**
 * A travel search: route, seats and date.
 */
public class TravelBookingModel {

    private String jurusan;
    private String kursi;
    private String tanggal;

    public String getJurusan() {
        return jurusan;
    }

    public void setJurusan(String jurusan) {
        this.jurusan = jurusan;
    }

    public String getKursi() {
        return kursi;
    }

    public void setKursi(String kursi) {
        this.kursi = kursi;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }
}
