/*
 * Plain holder for one recharge entry: a key, a display name and a raw price list that starts
 * empty and is handed out and replaced by reference.
 */
package com.fenrovel.xml.protocol.bean.recharge;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值的细目类
 */
public class RechargeItem {
	
	/**
	 * 此次充值业务对应的数值
	 */
	private String key;
	/**
	 * 充值价位对应的名称
	 */
	private String name;
	/**
	 * 此次消费对应的金额
	 */
	private List price = new ArrayList();
	
	
	public String getKey() {
		return key;
	}
	public String getName() {
		return name;
	}
	public List getPrice() {
		return price;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(List price) {
		this.price = price;
	}
}
