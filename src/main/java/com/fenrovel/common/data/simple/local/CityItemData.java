/*
 * Pairs a city code with a city name under the data name city_item; both are text and both are
 * null until set.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class CityItemData extends KnownData {

	@DataField(columnName = "city_code")
	private String city_code = null;

	@DataField(columnName = "city_name")
	private String city_name = null;

	public String getCity_code() {

		return city_code;
	}

	public String getCity_name() {

		return city_name;
	}

	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.city_item;
	}

	/**
	 * The code is kept as a String, so leading zeros or letters in a code survive unchanged.
	 */
	public void setCity_code(final String city_code) {

		this.city_code = city_code;
	}

	public void setCity_name(final String city_name) {

		this.city_name = city_name;
	}

}
