/*
 * Holds the outcome of a money payment: gold and silver amounts as strings, a message, a type and
 * a result code.
 */
package com.fenrovel.xml.protocol.bean.pay;

public class PayMoneyItem {

	/**
	 * The four possible result codes; UNKNOWN is also the starting value of result.
	 */
	public enum PayMoneyResult {
		SUCCESS,LESS,EXCHANGE, UNKNOWN
	}

	private String gold;
	private String message;
	/**
	 * Defaults to UNKNOWN, so an item whose result was never set reads as UNKNOWN rather than
	 * null.
	 */
	private PayMoneyResult result = PayMoneyResult.UNKNOWN;
	private String silver;
	private String type;

	public String getGold() {
		return gold;
	}

	public String getMessage() {
		return message;
	}

	public PayMoneyResult getResult() {
		return result;
	}

	public String getSilver() {
		return silver;
	}

	public String getType() {
		return type;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(PayMoneyResult result) {
		this.result = result;
	}

	public void setSilver(String silver) {
		this.silver = silver;
	}

	public void setType(String type) {
		this.type = type;
	}

}
