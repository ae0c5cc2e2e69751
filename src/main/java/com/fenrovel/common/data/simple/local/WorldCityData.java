/*
 * Bundles a ListMap of days, an optional CityItemData and an update time string, tagged as
 * DATA_NAME.world_city.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

public class WorldCityData extends KnownData {
	/**
	 * Final and never null; since there is no setter, entries are changed through the object that
	 * getDayMap returns.
	 */
	@DataField(columnName = "dayMap")
	private final ListMap dayMap = new ListMap();
	/**
	 * Starts null and stays null until setCityItemData is called, so readers must check it.
	 */
	@DataField(columnName = "cityItemData")
	private CityItemData cityItemData = null;
	@DataField(columnName = "update_time")
	private String update_time = null;

	public CityItemData getCityItemData() {
		return cityItemData;
	}

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.world_city;
	}

	public ListMap getDayMap() {
		return dayMap;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setCityItemData(final CityItemData cityItemData) {
		this.cityItemData = cityItemData;
	}

	public void setUpdate_time(final String update_time) {
		this.update_time = update_time;
	}
}
