/*
 * Groups two caller-filled lists of goods and types with a minute count.
 */
package com.fenrovel.xml.protocol.bean.goods;

import java.util.ArrayList;
import java.util.List;

public class DynamicGoodsBean {

	private final List goodsList = new ArrayList();
	private final List typeList = new ArrayList();
	private int minute;

	public List getGoodsList() {
		return goodsList;
	}

	/**
	 * Widens the stored int to long; the setter still takes only int.
	 */
	public long getMinute() {
		return minute;
	}

	public List getTypeList() {
		return typeList;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}
}
