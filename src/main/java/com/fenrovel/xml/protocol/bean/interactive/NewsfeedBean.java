/*
 * Carries one newsfeed entry as six string fields: index, key, time, type, userid and an xml
 * payload. Each accessor stores or returns its value unchanged, with no parsing, defaults or null
 * checks.
 */
package com.fenrovel.xml.protocol.bean.interactive;

public class NewsfeedBean {

	private String index;

	private String key;

	private String time;

	private String type;

	private String userid;

	private String xml;

	public String getIndex() {
		return index;
	}

	public String getKey() {
		return key;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getUserid() {
		return userid;
	}

	public String getXml() {
		return xml;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

}
