/*
 * Describes one server endpoint: its address, a sequence number and a timeout, all as text.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class FrontData extends KnownData {
	@DataField(columnName = "address")
	private String address = null; // 服务器地址
	@DataField(columnName = "n")
	private String number = null; // 序号
	/**
	 * Unlike the other fields, timeout starts as "600" instead of null, so getTimeout returns a
	 * value even if the setter never runs; setTimeout(null) clears it.
	 */
	@DataField(columnName = "timeout")
	private String timeout = "600"; // 服务器超时时间

	public String getAddress() {
		return this.address;
	}

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.front;
	}

	public String getN() {
		return this.number;
	}

	public String getTimeout() {
		return this.timeout;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setN(String number) {
		this.number = number;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

}
