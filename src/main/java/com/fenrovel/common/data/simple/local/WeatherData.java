/*
 * Holds a ListMap of cities and a manual string, tagged as DATA_NAME.weather.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

public class WeatherData extends KnownData {
	/**
	 * Final with no setter, so getCityMap returns this same non-null ListMap, and callers fill or
	 * clear it in place.
	 */
	@DataField(columnName = "cityMap")
	private final ListMap cityMap = new ListMap();
	@DataField(columnName = "manual")
	private String manual = null;

	public ListMap getCityMap() {
		return cityMap;
	}

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.weather;
	}

	public String getManual() {
		return manual;
	}

	public void setManual(final String manual) {
		this.manual = manual;
	}
}
