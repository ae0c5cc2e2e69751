/*
 * Reads one subscription from the attributes of the current XmlParser element: a name, an enable
 * flag, a day count and a long time.
 */
package com.fenrovel.xml.protocol.bean.pet;

import unnamed.XmlParseException;
import unnamed.XmlParser;

public class SubscribeBean {

	private int day;

	private boolean enable;

	private String name;

	private long time;

	public int getDay() {
		return day;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public boolean isEnable() {
		return enable;
	}

	/**
	 * Unlike PetCare, this uses the JDK parsers with no fallback: a missing or non-numeric day or
	 * time throws NumberFormatException. Boolean.parseBoolean gives true only for "true", ignoring
	 * case, so a missing enable attribute reads as false.
	 */
	public boolean parse(XmlParser parser) throws XmlParseException {
		this.setName(parser.getAttribute("name"));
		this.setEnable(Boolean.parseBoolean(parser.getAttribute("enable")));
		this.setDay(Integer.parseInt(parser.getAttribute("day")));
		this.setTime(Long.parseLong(parser.getAttribute("time")));
		return true;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
