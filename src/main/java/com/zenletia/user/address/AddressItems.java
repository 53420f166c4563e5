/*
 * Holds one saved address as six strings. The six-argument constructor sets them, and
 * AddressAdapter and AddressList read them through the getters.
 */
package com.zenletia.user.address;

import java.util.ArrayList;

public class AddressItems {
    private String id;
    private String nama;
    private String  maps, alamat, detail, patokan;
    ArrayList data;

    public AddressItems(String id, String nama, String maps, String alamat, String detail, String patokan) {
        this.id                 = id;
        this.nama               = nama;
        this.maps               = maps;
        this.alamat             = alamat;
        this.detail             = detail;
        this.patokan            = patokan;
    }
    /**
     * Keeps only the given list. The six string fields stay null, so every getter returns null for
     * an item built this way.
     */
    public AddressItems(ArrayList data){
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

    public String getAlamat() {
        return alamat;
    }

    public String getDetail() {
        return detail;
    }

    public String getPatokan() {
        return patokan;
    }
}
