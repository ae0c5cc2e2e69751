/*
 * Holds the skill list as one ListMap tagged "skillMap".
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

/**
 * 技能列表
 */
public class SkillsData extends KnownData{
	@DataField(columnName = "skillMap")
	private final ListMap skillMap = new ListMap();

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.skills;
	}

	/**
	 * Returns the map created with this object; entries are added and read through this reference
	 * since there is no setter.
	 */
	public ListMap getSkillMap() {
		return this.skillMap;
	}
}
