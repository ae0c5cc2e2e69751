/*
 * Describes one skill: identifier, name, title, description, star, priority, prompt and reminder
 * texts, a goods link, grade and listing flag, plus open and close FileData resources and a list
 * of items. Text fields start as null, but the two resources and the item list are created with
 * the object.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能
 */
public class SkillData extends KnownData {
	@DataField(columnName = "id")
	private String skillId = null; // 唯一标识技能
	@DataField(columnName = "name")
	private String name = null; // 名称
	@DataField(columnName = "title")
	private String title = null; // 标题
	@DataField(columnName = "desc")
	private String description = null; // 描述
	@DataField(columnName = "star")
	private String star = null; // 星级
	/**
	 * Priority, star and grade are stored as text; nothing here parses or ranks them.
	 */
	@DataField(columnName = "priority")
	private String priority = null; // 优先级
	@DataField(columnName = "prompt")
	private String prompt = null; // 功能提示
	@DataField(columnName = "remind")
	private String remind = null; // 主界面提醒
	@DataField(columnName = "goods_id")
	private String goodsId = null; // 道具编号
	@DataField(columnName = "grade")
	private String grade = null; // 技能等级
	@DataField(columnName = "onlist")
	private String onlist = null; // 上架
	/**
	 * open and close start as empty FileData objects, so getOpen and getClose return non-null
	 * until a setter replaces them, and a setter may set null.
	 */
	@DataField(columnName = "open")
	private FileData open = new FileData(); // 打开资源
	@DataField(columnName = "close")
	private FileData close = new FileData(); // 关闭资源
	/**
	 * The item list is final and has no setter; callers add to it through getItemList, which
	 * returns this same list.
	 */
	@DataField(columnName = "itemList")
	private final List itemList = new ArrayList(); // 技能项列表

	public FileData getClose() {
		return this.close;
	}

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.skill;
	}

	public String getDesc() {
		return this.description;
	}

	/**
	 * Named after the "goods_id" column; the field is goodsId.
	 */
	public String getGoods_id() {
		return this.goodsId;
	}

	public String getGrade() {
		return this.grade;
	}

	public String getId() {
		return this.skillId;
	}

	public List getItemList() {
		return itemList;
	}

	public String getName() {
		return this.name;
	}

	public String getOnlist() {
		return this.onlist;
	}

	public FileData getOpen() {
		return this.open;
	}

	public String getPriority() {
		return this.priority;
	}

	public String getPrompt() {
		return this.prompt;
	}

	public String getRemind() {
		return this.remind;
	}

	public String getStar() {
		return this.star;
	}

	public String getTitle() {
		return this.title;
	}

	public void setClose(FileData close) {
		this.close = close;
	}

	public void setDesc(String description) {
		this.description = description;
	}

	public void setGoods_id(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setId(String skillId) {
		this.skillId = skillId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnlist(String onlist) {
		this.onlist = onlist;
	}

	/**
	 * Replaces the FileData created at construction with the caller's reference; the old instance
	 * is no longer held here.
	 */
	public void setOpen(FileData open) {
		this.open = open;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
