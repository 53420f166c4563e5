/*
 * Holds the editable text of an existing address under its ID as five plain Strings, with getters
 * and setters and no coordinates.
 */
package com.zenletia.user.model.api;

public class UpdateAddrModel {

	private String 	edtID, edtAlamat, edtDetail, edtPatokan, edtNama;
	
	public UpdateAddrModel() {
		super();
	}
	
	/**
	 * Parameters follow the field order; all are Strings, so a swapped argument still compiles.
	 */
	public UpdateAddrModel(String edtID, String edtAlamat, String edtDetail, String edtPatokan, String edtNama) {
		super();
		this.edtID			= edtID;
		this.edtAlamat		= edtAlamat;
		this.edtDetail		= edtDetail;
		this.edtPatokan		= edtPatokan;
		this.edtNama		= edtNama;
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

}
