/*
 * Wraps a raw list of recharge entries; the list starts empty and the getter returns the live
 * instance.
 */
package com.fenrovel.xml.protocol.bean.recharge;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值列表的外层包装类
 */
public class RechargeList {
	/**
	 * 充值列表
	 */
	private List rechargeList = new ArrayList();

	public List getRechargeList() {
		return rechargeList;
	}

	public void setRechargeList(List rechargeList) {
		this.rechargeList = rechargeList;
	}

}
