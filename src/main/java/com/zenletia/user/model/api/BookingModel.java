/*
 * Holds one booking's data as plain fields: address and note strings, the time and day choices, a
 * user ID, a price and a destination name, along with origin and destination coordinates. There is
 * no logic beyond the constructors, getters and setters.
 */
package com.zenletia.user.model.api;

public class BookingModel {

	private String 	edtID, edtAlamat, edtDetail, edtPatokan, edtNama, spinWaktu, spinDay, Maps, edtUserID, tujuan, harga;
	/**
	 * Origin latitude and longitude, then destination lattujuan and langtujuan, all in degrees as
	 * doubles.
	 */
	private double latitude, longitude, lattujuan, langtujuan;
	
	/**
	 * Leaves every String null and every coordinate 0.0; the setters fill them afterwards.
	 */
	public BookingModel() {
		super();
	}
	
	/**
	 * Parameter order differs from the field order: edtUserID comes first and harga comes before
	 * tujuan. All of these are Strings, so a swapped argument still compiles.
	 */
	public BookingModel(String edtUserID, String edtID, String edtAlamat, String edtDetail, String edtPatokan, 
						String edtNama, String spinWaktu, String spinDay, String Maps, double latitude, double longitude, 
						String harga, String tujuan, double lattujuan, double langtujuan) {
		super();
		
		this.edtUserID			=	edtUserID;
		this.edtID				= 	edtID;
		this.edtAlamat			= 	edtAlamat;
		this.edtDetail			=	edtDetail;
		this.edtPatokan			=	edtPatokan;
		this.edtNama			=	edtNama;
		this.spinWaktu			=	spinWaktu;
		this.spinDay			=	spinDay;
		this.Maps				=	Maps;
		this.latitude			=	latitude;
		this.longitude			=	longitude;
		this.tujuan				=	tujuan;
		this.harga				=	harga;
		this.lattujuan			=	lattujuan;
		this.langtujuan			=	langtujuan;
	}

	public String getEdtID() {
		return edtID;
	}

	public void setEdtID(String edtID) {
		this.edtID = edtID;
	}

	public String getEdtAlamat() {
		return edtAlamat;
	}

	public void setEdtAlamat(String edtAlamat) {
		this.edtAlamat = edtAlamat;
	}

	public String getEdtDetail() {
		return edtDetail;
	}

	public void setEdtDetail(String edtDetail) {
		this.edtDetail = edtDetail;
	}

	public String getEdtPatokan() {
		return edtPatokan;
	}

	public void setEdtPatokan(String edtPatokan) {
		this.edtPatokan = edtPatokan;
	}

	public String getEdtNama() {
		return edtNama;
	}

	public void setEdtNama(String edtNama) {
		this.edtNama = edtNama;
	}

	public String getSpinWaktu() {
		return spinWaktu;
	}

	public void setSpinWaktu(String spinWaktu) {
		this.spinWaktu = spinWaktu;
	}

	public String getSpinDay() {
		return spinDay;
	}

	public void setSpinDay(String spinDay) {
		this.spinDay = spinDay;
	}

	public String getMaps() {
		return Maps;
	}

	/**
	 * The parameter is the lowercase maps, so the bare Maps on the left is the field.
	 */
	public void setMaps(String maps) {
		Maps = maps;
	}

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

	public String getEdtUserID() {
		return edtUserID;
	}

	public void setEdtUserID(String edtUserID) {
		this.edtUserID = edtUserID;
	}

	public String getTujuan() {
		return tujuan;
	}

	public void setTujuan(String tujuan) {
		this.tujuan = tujuan;
	}

	public String getHarga() {
		return harga;
	}

	public void setHarga(String harga) {
		this.harga = harga;
	}

	/**
	 * Returns the stored primitive boxed as Double, so the result is never null.
	 */
	public Double getLattujuan() {
		return lattujuan;
	}

	/**
	 * The Double is unboxed on assignment, so passing null throws NullPointerException;
	 * setLangtujuan behaves the same.
	 */
	public void setLattujuan(Double lattujuan) {
		this.lattujuan = lattujuan;
	}

	public Double getLangtujuan() {
		return langtujuan;
	}

	public void setLangtujuan(Double langtujuan) {
		this.langtujuan = langtujuan;
	}

}
