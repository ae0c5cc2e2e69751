/*
 * Describes one word entry as six text fields under the data name word_item, each tagged with a
 * column name equal to its field name. All fields start as null and change only through their
 * setters, none of which check the values.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WordItemData extends KnownData {

	@DataField(columnName = "id")
	private String id = null;

	@DataField(columnName = "type")
	private String type = null;

	/**
	 * skill_name and skill_type keep the underscore form in the field, the column name and the
	 * accessors, such as getSkill_name.
	 */
	@DataField(columnName = "skill_name")
	private String skill_name = null;

	@DataField(columnName = "skill_type")
	private String skill_type = null;

	@DataField(columnName = "keyword")
	private String keyword = null;

	@DataField(columnName = "text")
	private String text = null;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fenrovel.common.data.simple.parent.KnownData#getDataName()
	 */
	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.word_item;
	}

	public String getId() {

		return this.id;
	}

	public String getKeyword() {

		return this.keyword;
	}

	public String getSkill_name() {

		return this.skill_name;
	}

	public String getSkill_type() {

		return this.skill_type;
	}

	public String getText() {

		return this.text;
	}

	public String getType() {

		return this.type;
	}

	/**
	 * Stores the value as given; null, empty or repeated ids are all accepted.
	 */
	public void setId(final String id) {

		this.id = id;
	}

	public void setKeyword(final String keyword) {

		this.keyword = keyword;
	}

	public void setSkill_name(final String skill_name) {

		this.skill_name = skill_name;
	}

	public void setSkill_type(final String skill_type) {

		this.skill_type = skill_type;
	}

	public void setText(final String text) {

		this.text = text;
	}

	public void setType(final String type) {

		this.type = type;
	}

}
