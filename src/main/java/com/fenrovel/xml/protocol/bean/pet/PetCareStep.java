/*
 * Reads one step of pet care from the attributes of the current XmlParser element into seven
 * fields. PetCare.parse creates and parses these objects in a loop and collects them into its step
 * list.
 */
package com.fenrovel.xml.protocol.bean.pet;

import com.fenrovel.common.utils.string.StringUtils;

import unnamed.XmlParseException;
import unnamed.XmlParser;

public class PetCareStep {

	private int end_value;

	/**
	 * start_time and end_time are longs read with parseLong, so they can hold values beyond the
	 * int range; no unit is set here.
	 */
	private long end_time;

	private int grade;

	private String name;

	private long start_time;

	private int start_value;

	private String type;

	public long getEnd_time() {
		return end_time;
	}

	public int getEnd_value() {
		return end_value;
	}

	public int getGrade() {
		return grade;
	}

	public String getName() {
		return name;
	}

	public long getStart_time() {
		return start_time;
	}

	public int getStart_value() {
		return start_value;
	}

	public String getType() {
		return type;
	}

	/**
	 * type and name are copied as raw strings and may be null. The five numeric attributes use
	 * StringUtils parseInt or parseLong with 0 as the fallback. The method always returns true.
	 */
	public boolean parse(XmlParser parser) throws XmlParseException {
		this.setType(parser.getAttribute("type"));
		this.setName(parser.getAttribute("name"));
		this.setStart_value(StringUtils.parseInt(parser.getAttribute("start_value"), 0));
		this.setEnd_value(StringUtils.parseInt(parser.getAttribute("end_value"), 0));
		this.setStart_time(StringUtils.parseLong(parser.getAttribute("start_time"), 0));
		this.setEnd_time(StringUtils.parseLong(parser.getAttribute("end_time"), 0));
		this.setGrade(StringUtils.parseInt(parser.getAttribute("grade"), 0));
		return true;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setEnd_value(int end_value) {
		this.end_value = end_value;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setStart_value(int start_value) {
		this.start_value = start_value;
	}

	public void setType(String type) {
		this.type = type;
	}

}
