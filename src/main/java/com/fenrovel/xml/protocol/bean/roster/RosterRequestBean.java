/*
 * Mutable holder for a roster change request: friend id, source, text, a result string and whether
 * the change is an add or a delete.
 */
package com.fenrovel.xml.protocol.bean.roster;

public class RosterRequestBean {

	/**
	 * Only two request kinds exist; type stays null until set, so code switching on getType must
	 * handle null.
	 */
	public static enum Type{
		add,
		delete
	}
	private String text;
	private String source;
	private String friendid;
	private RosterRequestBean.Type type;
	private String result;

	public String getFriendid() {
		return this.friendid;
	}

	public String getResult() {
		return this.result;
	}

	public String getSource() {
		return this.source;
	}

	public String getText() {
		return this.text;
	}

	public RosterRequestBean.Type getType() {
		return this.type;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(RosterRequestBean.Type type) {
		this.type = type;
	}

}
