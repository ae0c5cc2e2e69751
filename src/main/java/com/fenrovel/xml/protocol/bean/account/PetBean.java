/*
 * Holds one pet record as six raw strings, filled either through the setters or by parse from the
 * parser's attributes. The getters return the stored text unchanged, with no numeric or date
 * conversion of grade, experience or time. Fields never set stay null.
 */
package com.fenrovel.xml.protocol.bean.account;

import unnamed.XmlParseException;
import unnamed.XmlParser;

public class PetBean {

	private String id;
	private String pet_id;
	private String nickname;
	private String experience;
	private String grade;
	private String time;

	public String getExperience() {
		return experience;
	}

	public String getGrade() {
		return grade;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPet_id() {
		return pet_id;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Copies six attributes from the parser into the fields as raw strings without checks. Always
	 * returns true, so failure shows only as an XmlParseException from the parser.
	 */
	public boolean parse(XmlParser parser) throws XmlParseException {
		// The attributes are read in this order; if a getAttribute call throws partway, the fields
		// set before it keep their new values and the later ones keep their old ones.
		setId(parser.getAttribute("id"));
		setPet_id(parser.getAttribute("pet_id"));
		setNickname(parser.getAttribute("nickname"));
		setGrade(parser.getAttribute("grade"));
		setExperience(parser.getAttribute("experience"));
		setTime(parser.getAttribute("time"));
		return true;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPet_id(String pet_id) {
		this.pet_id = pet_id;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
