/*
 * Wraps a single settings map under the data name sys_setting.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.HashMap;
import java.util.Map;

public class SysSettingData extends KnownData {

	@DataField(columnName = "settingMap")
	private final Map settingMap = new HashMap();

	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.sys_setting;
	}

	/**
	 * Returns the live final map itself, not a copy, so changes made by callers land in this
	 * object.
	 */
	public Map getSettingMap() {

		return this.settingMap;
	}

}
