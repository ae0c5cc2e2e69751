/*
 * Groups animation records under one ListMap tagged with the "animationMap" column name.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

/**
 * 宠物动作配置集
 */
public class AnimationsData extends KnownData{
	@DataField(columnName = "animationMap")
	private final ListMap animationMap = new ListMap();

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.animations;
	}

	/**
	 * Returns the one map built with this object; there is no setter, so callers fill and read it
	 * through this reference.
	 */
	public ListMap getAnimationMap() {
		return this.animationMap;
	}
}
