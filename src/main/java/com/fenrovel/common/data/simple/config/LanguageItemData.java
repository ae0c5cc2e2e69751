/*
 * Represents a single language entry carrying only a name, tagged with the "name" column and null
 * until set.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

/**
 * 语言项
 */
public class LanguageItemData extends KnownData {
	
  @DataField(columnName = "name")
	private String name = null; //名称

  @Override
	public DATA_NAME getDataName() {
		return DATA_NAME.language_item;
	}

	/**
	 * Returns null when setName was never called.
	 */
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
