/*
 * Describes one item of a skill: an identifier, type, resource name, an X and Y position, a limit
 * and a keyword, each as text tagged with a column name.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

/**
 * 技能项
 */
public class SkillItemData extends KnownData {
	@DataField(columnName = "id")
	private String skillItemId = null; // 唯一标识
	@DataField(columnName = "type")
	private String type = null; // 类型
	@DataField(columnName = "rid")
	private String rid = null; // 资源名称
	/**
	 * Coordinates are kept as strings; callers must convert them before doing arithmetic, and
	 * nothing here rejects non-numeric values.
	 */
	@DataField(columnName = "posx")
	private String posx = null; // X坐标
	@DataField(columnName = "posy")
	private String posy = null; // Y坐标
	/**
	 * The limit's meaning and range are not checked here; it is passed through as given.
	 */
	@DataField(columnName = "limit")
	private String limit = null; // 限制
	@DataField(columnName = "keyword")
	private String keyword = null; // 关键字

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.skill_item;
	}

	/**
	 * Returns the skillItemId field, exposed under the "id" column name.
	 */
	public String getId() {
		return this.skillItemId;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public String getLimit() {
		return this.limit;
	}

	public String getPosx() {
		return this.posx;
	}

	public String getPosy() {
		return this.posy;
	}

	public String getRid() {
		return this.rid;
	}

	public String getType() {
		return this.type;
	}

	public void setId(String skillItemId) {
		this.skillItemId = skillItemId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setPosx(String posx) {
		this.posx = posx;
	}

	public void setPosy(String posy) {
		this.posy = posy;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setType(String type) {
		this.type = type;
	}
}
