/*
 * Holds the language list as one ListMap tagged "languageMap".
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

/**
 * 语言列表
 */
public class LanguageData extends KnownData{
	@DataField(columnName = "languageMap")
	private final ListMap languageMap = new ListMap();

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.language;
	}

	/**
	 * Returns the map created with this object, which is the only way to add or read entries.
	 */
	public ListMap getLanguageMap() {
		return languageMap;
	}
}
