/*
 * Holds two ListMaps, petMap and idMap, each created with the object and tagged with its own
 * column name.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

/**
 * 宠物配置集
 */
public class PetsData extends KnownData {
	@DataField(columnName = "petMap")
	private final ListMap petMap = new ListMap();
	@DataField(columnName = "idMap")
	private final ListMap idMap = new ListMap(); // 映射表

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.pets;
	}

	/**
	 * Neither map has a setter, so both getters return the same instance for the object's whole
	 * life and callers fill them in place.
	 */
	public ListMap getIdMap() {
		return this.idMap;
	}

	public ListMap getPetMap() {
		return this.petMap;
	}
}
