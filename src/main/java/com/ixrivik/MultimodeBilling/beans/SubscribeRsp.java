/*
 * Holds one subscription result as public string fields that start empty, so a value nobody set
 * reads as "" rather than null. Its fields mirror the table columns in BillSQLiteHelper except
 * mdn, and the getters and setters only read and write those fields.
 */
package com.ixrivik.MultimodeBilling.beans;

/**
 * 订购返回信息
 */

public class SubscribeRsp {
	public String cpId="";
	public String AppId="";
	public String consumeCode="";
	public String imsi="";
	public String HRet="";
	public String status="";
	public String balance="";
	public String MENO="";
	public String getCpId() {
		return cpId;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setCpId(String cpId) {
		this.cpId = cpId;
	}
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getConsumeCode() {
		return consumeCode;
	}
	public void setConsumeCode(String consumeCode) {
		this.consumeCode = consumeCode;
	}
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getHRet() {
		return HRet;
	}
	public void setHRet(String hRet) {
		HRet = hRet;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMENO() {
		return MENO;
	}
	public void setMENO(String mENO) {
		MENO = mENO;
	}
	

}
