/*
 * Bundles a pet value, a version string and a map of items under the data name update_content.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.HashMap;
import java.util.Map;

public class UpdateContentData extends KnownData {

	@DataField(columnName = "pet")
	private String pet;

	@DataField(columnName = "version")
	private String version;

	/**
	 * Final with no setter and created empty, so getItemMap never returns null; as a raw HashMap
	 * it takes any keys and values, including one null key.
	 */
	@DataField(columnName = "itemMap")
	private final Map itemMap = new HashMap();

	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.update_content;
	}

	public Map getItemMap() {

		return this.itemMap;
	}

	public String getPet() {

		return this.pet;
	}

	public String getVersion() {

		return this.version;
	}

	public void setPet(final String pet) {

		this.pet = pet;
	}

	public void setVersion(final String version) {

		this.version = version;
	}

}
