/*
 * Mutable message holder with text, a user id, a reply id and a skill name and type, all plain
 * strings set and read without checks.
 */
package com.fenrovel.xml.protocol.bean.roster;

public class MsgBean {

	/**
	 * Stays null until setReplyId is called, since no default is assigned.
	 */
	private String replyId;

	/**
	 * 技能名称
	 */
	private String skillName;
	/**
	 * 技能类型
	 */
	private String skillType;

	/**
	 * 消息文本
	 */
	private String text;
	/**
	 * 用户id
	 */
	private String userid;

	public String getReplyId() {
		return this.replyId;
	}
	public String getSkillName() {
		return this.skillName;
	}
	public String getSkillType() {
		return this.skillType;
	}
	public String getText() {
		return this.text;
	}
	public String getUserid() {
		return this.userid;
	}
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}
	public void setSkillType(String skillType) {
		this.skillType = skillType;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}

}
