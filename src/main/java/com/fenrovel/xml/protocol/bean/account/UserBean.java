package com.fenrovel.xml.protocol.bean.account;

import unnamed.XmlParseException;
import unnamed.XmlParser;

public class UserBean {
	private String userid;
	private String nickname;
	private String open_id;
	private String gold;
	private String silver;

	public String getGold() {
		return gold;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOpen_id() {
		return open_id;
	}

	public String getSilver() {
		return silver;
	}

	public String getUserid() {
		return userid;
	}

	/**
	 * Copies five attributes from the parser into the fields as raw strings without checks. Always
	 * returns true, so failure shows only as an XmlParseException from the parser.
	 */
	public boolean parse(XmlParser parser) throws XmlParseException {
		setGold(parser.getAttribute("gold"));
		setNickname(parser.getAttribute("nickname"));
		setOpen_id(parser.getAttribute("open_id"));
		setSilver(parser.getAttribute("silver"));
		setUserid(parser.getAttribute("userid"));
		return true;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public void setSilver(String silver) {
		this.silver = silver;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
