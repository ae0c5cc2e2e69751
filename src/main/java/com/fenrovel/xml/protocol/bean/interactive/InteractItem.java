/*
 * Carries one interactive entry as twelve string fields covering ids, the sender and friend,
 * flags, time, type and an xml payload. Every accessor stores or returns the reference unchanged,
 * so numeric-looking values such as index, time or read stay as text and callers convert them.
 */
package com.fenrovel.xml.protocol.bean.interactive;

public class InteractItem {

	private String id;

	private String desktop;

	private String forward;

	private String friendid;

	private String global;

	private String index;

	private String local;

	private String read;

	private String time;

	private String type;

	private String userid;

	/**
	 * Kept as an opaque string; nothing in this class parses or validates it.
	 */
	private String xml;

	public String getDesktop() {
		return desktop;
	}

	public String getForward() {
		return forward;
	}

	public String getFriendid() {
		return friendid;
	}

	public String getGlobal() {
		return global;
	}

	public String getId() {
		return id;
	}

	public String getIndex() {
		return index;
	}

	public String getLocal() {
		return local;
	}

	public String getRead() {
		return read;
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

	public void setDesktop(String desktop) {
		this.desktop = desktop;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public void setGlobal(String global) {
		this.global = global;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public void setRead(String read) {
		this.read = read;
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
