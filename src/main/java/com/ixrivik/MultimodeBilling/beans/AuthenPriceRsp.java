/*
 * Holds one pricing-authentication result as public string fields, each starting as an empty
 * string, with a getter and setter per field and a clone that copies every field into a new
 * instance. Unlike the table in BillSQLiteHelper it carries Authentime and payfee instead of
 * balance and mdn.
 */
package com.ixrivik.MultimodeBilling.beans;

public class AuthenPriceRsp {
	public String cpId="";
	public String AppId="";
	public String consumeCode="";
	public String imsi="";
	public String Authentime="";
	public String HRet="";
	public String status="";
	public String payfee="";
	public String MENO="";
	
	public String getCpId() {
		return cpId;
	}
	public String getAuthentime() {
		return Authentime;
	}
	public void setAuthentime(String authentime) {
		Authentime = authentime;
	}
	
	public String getPayfee() {
		return payfee;
	}
	public void setPayfee(String payfee) {
		this.payfee = payfee;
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
	@Override
	public Object clone() throws CloneNotSupportedException {   
		AuthenPriceRsp  authenPriceRsp=new AuthenPriceRsp();      
		authenPriceRsp.AppId=this.AppId;
		authenPriceRsp.cpId=this.cpId ;
		authenPriceRsp.consumeCode=this.consumeCode ;
		authenPriceRsp.imsi=this.imsi ;
		authenPriceRsp.Authentime=this.Authentime ;
		authenPriceRsp.HRet=this.HRet; 
		authenPriceRsp.payfee=this.payfee ;
		authenPriceRsp.status= this.status;
		authenPriceRsp.MENO=this.MENO;

		return authenPriceRsp;    
		} 

}
