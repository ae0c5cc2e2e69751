/*
 * Records one application analysis entry as nine text fields, each tagged with a column name
 * matching its field, plus four int FLAG_ constants. getDataName returns null, so unlike the word
 * and wallpaper types this class has no DATA_NAME constant of its own.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class ApplicationAnalysisData extends KnownData {

	/**
	 * These flag values are ints while the flag field is a String, so matching a stored flag
	 * against them needs a conversion, for example Integer.parseInt(flag) == FLAG_FINISH, which
	 * throws NumberFormatException on null or non-numeric text.
	 */
	public static final int FLAG_START	= 0;
	public static final int FLAG_END	= 1;
	public static final int FLAG_FINISH	= 10;
	public static final int FLAG_ERROR	= -1;

	@DataField(columnName = "id")
	private String id;
	@DataField(columnName = "app_id")
	private String app_id;
	@DataField(columnName = "app_name")
	private String app_name;
	@DataField(columnName = "app_package_name")
	private String app_package_name;
	@DataField(columnName = "flag")
	private String flag;
	@DataField(columnName = "type")
	private String type;
	@DataField(columnName = "points")
	private String points;
	@DataField(columnName = "result")
	private String result;
	/**
	 * The column name and the field share the spelling offser_id, and getOffser_id and
	 * setOffser_id follow it.
	 */
	@DataField(columnName = "offser_id")
	private String offser_id;

	public String getApp_id() {

		return this.app_id;
	}

	public String getApp_name() {

		return this.app_name;
	}

	public String getApp_package_name() {

		return this.app_package_name;
	}

	/**
	 * Returns null instead of a DATA_NAME constant.
	 */
	@Override
	public DATA_NAME getDataName() {

		return null;
	}

	public String getFlag() {

		return this.flag;
	}

	public String getId() {

		return this.id;
	}

	public String getOffser_id() {

		return this.offser_id;
	}

	public String getPoints() {

		return this.points;
	}

	public String getResult() {

		return this.result;
	}

	public String getType() {

		return this.type;
	}

	public void setApp_id(final String app_id) {

		this.app_id = app_id;
	}

	public void setApp_name(final String app_name) {

		this.app_name = app_name;
	}

	public void setApp_package_name(final String app_package_name) {

		this.app_package_name = app_package_name;
	}

	public void setFlag(final String flag) {

		this.flag = flag;
	}

	public void setId(final String id) {

		this.id = id;
	}

	public void setOffser_id(final String offser_id) {

		this.offser_id = offser_id;
	}

	public void setPoints(final String points) {

		this.points = points;
	}

	public void setResult(final String result) {

		this.result = result;
	}

	public void setType(final String type) {

		this.type = type;
	}

}
