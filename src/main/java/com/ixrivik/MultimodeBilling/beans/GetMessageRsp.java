package com.ixrivik.MultimodeBilling.beans;

/**
 * Price query and purchase response (root tag GetMessageRsp). XMLUtil fills the public fields
 * through their setters; all start as empty strings.
 */
public class GetMessageRsp {
	public String HRet = "";
	public String status = "";
	public String balance = "";
	public String consumePrice = "";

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
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getConsumePrice() {
		return consumePrice;
	}
	public void setConsumePrice(String consumePrice) {
		this.consumePrice = consumePrice;
	}
}
