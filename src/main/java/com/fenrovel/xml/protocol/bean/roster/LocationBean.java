/*
 * Mutable holder for a position reading that pairs string cell fields (cellid, lac, mcc, mnc) with
 * numeric lat, lng and an int range, with no validation.
 */
package com.fenrovel.xml.protocol.bean.roster;

public class LocationBean {

	private String cellid;

	private String lac;

	/**
	 * Primitive doubles default to 0.0, so an unset lat or lng cannot be told apart from a real
	 * zero.
	 */
	private double lat;

	private double lng;

	private String mcc;

	private String mnc;

	private int range;

	public String getCellid() {
		return this.cellid;
	}
	public String getLac() {
		return this.lac;
	}
	public double getLat() {
		return this.lat;
	}
	public double getLng() {
		return this.lng;
	}
	public String getMcc() {
		return this.mcc;
	}
	public String getMnc() {
		return this.mnc;
	}
	public int getRange() {
		return this.range;
	}
	public void setCellid(String cellid) {
		this.cellid = cellid;
	}
	public void setLac(String lac) {
		this.lac = lac;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	public void setRange(int range) {
		this.range = range;
	}


}
