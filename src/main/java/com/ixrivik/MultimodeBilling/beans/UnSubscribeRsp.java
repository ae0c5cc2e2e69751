/*
 * Holds one unsubscription result as public string fields defaulting to "", the same set as
 * SubscribeRsp minus balance; callers may use the setters or write the public fields directly.
 */
package com.ixrivik.MultimodeBilling.beans;

/**
 * 退订返回信息
 */
public class UnSubscribeRsp {
	public String cpId="";
	public String AppId="";
	public String consumeCode="";
	public String imsi="";
	public String HRet="";
	public String status="";
	public String MENO="";
	public String getCpId() {
		return cpId;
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
