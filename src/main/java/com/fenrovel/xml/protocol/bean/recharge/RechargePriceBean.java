/*
 * Mutable holder for one recharge price option: string fields for id, name, key, amount, coopid,
 * productid and secret, plus a message map. Each field is read and written only through plain
 * getters and setters with no checks, so null values pass straight through.
 */
package com.fenrovel.xml.protocol.bean.recharge;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值价位的实体类
 */
public class RechargePriceBean {
	private String id;
	private String name;
	private String key;
	private String amount;
	private String coopid;
	private String productid;
	private String secret;
	/**
	 * Starts as an empty raw HashMap, so getMsgs returns null only after setMsgs is given null.
	 */
	private Map msgs = new HashMap();
	public String getAmount() {
		return amount;
	}
	public String getCoopid() {
		return coopid;
	}
	public String getId() {
		return id;
	}
	public String getKey() {
		return key;
	}
	public Map getMsgs() {
		return msgs;
	}
	public String getName() {
		return name;
	}
	public String getProductid() {
		return productid;
	}
	public String getSecret() {
		return secret;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCoopid(String coopid) {
		this.coopid = coopid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setMsgs(Map msgs) {
		this.msgs = msgs;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	
}
