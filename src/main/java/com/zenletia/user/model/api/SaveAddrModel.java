/*
 * Holds a saved address as plain fields: house number, extra address text, a location marker, the
 * name to save it under and the origin address, all tied to a user ID and a pair of coordinates.
 * It has no logic beyond its constructors, getters and setters.
 */
package com.zenletia.user.model.api;

public class SaveAddrModel {

	private String edtUserID, edtNoRumah, edtAlamatTamb, edtPenandaLoc, edtSimpanNama, alamatAsal;
	/**
	 * Both stay 0.0 after the no-arg constructor, and that cannot be told apart from a real point
	 * at 0, 0.
	 */
	private double latitude, longitude;
	
	/**
	 * Leaves every String null; the setters fill the fields afterwards.
	 */
	public SaveAddrModel() {
		super();
	}

	/**
	 * The user ID comes first, and the coordinates come last, after alamatAsal.
	 */
	public SaveAddrModel(String edtUserID, String edtNoRumah,
			String edtAlamatTamb, String edtPenandaLoc, String edtSimpanNama, String alamatAsal,
			double latitude, double longitude) {
		super();
		this.edtUserID = edtUserID;
		this.edtNoRumah = edtNoRumah;
		this.edtAlamatTamb = edtAlamatTamb;
		this.edtPenandaLoc = edtPenandaLoc;
		this.edtSimpanNama = edtSimpanNama;
		this.alamatAsal = alamatAsal;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getEdtUserID() {
		return edtUserID;
	}

	public void setEdtUserID(String edtUserID) {
		this.edtUserID = edtUserID;
	}

	public String getEdtNoRumah() {
		return edtNoRumah;
	}

	public void setEdtNoRumah(String edtNoRumah) {
		this.edtNoRumah = edtNoRumah;
	}

	public String getEdtAlamatTamb() {
		return edtAlamatTamb;
	}

	public void setEdtAlamatTamb(String edtAlamatTamb) {
		this.edtAlamatTamb = edtAlamatTamb;
	}

	public String getEdtPenandaLoc() {
		return edtPenandaLoc;
	}

	public void setEdtPenandaLoc(String edtPenandaLoc) {
		this.edtPenandaLoc = edtPenandaLoc;
	}

	public String getEdtSimpanNama() {
		return edtSimpanNama;
	}

	public void setEdtSimpanNama(String edtSimpanNama) {
		this.edtSimpanNama = edtSimpanNama;
	}

	public String getAlamatAsal() {
		return alamatAsal;
	}

	public void setAlamatAsal(String alamatAsal) {
		this.alamatAsal = alamatAsal;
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

}
