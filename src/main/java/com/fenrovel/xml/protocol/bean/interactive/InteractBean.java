/*
 * Holds one batch of interactive entries as a raw list together with two string markers, last and
 * timestamp; each member just stores or returns its field, with no checks or copying.
 */
package com.fenrovel.xml.protocol.bean.interactive;

import java.util.List;

public class InteractBean {

	private List itemList;
	private String last;
	private String timestamp;

	public List getItemList() {
		return itemList;
	}

	public String getLast() {
		return last;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
