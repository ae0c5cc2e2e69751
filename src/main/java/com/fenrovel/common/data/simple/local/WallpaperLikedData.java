/*
 * Records a liked or unliked type for one wallpaper id under the data name wallpaper_liked.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WallpaperLikedData extends KnownData {

	/**
	 * type is a String, so compare it with TYPE_LIKE.equals(type) rather than ==; setType does not
	 * limit values to "0" or "1".
	 */
	public static final String	TYPE_UNLIKE	= "0";
	public static final String	TYPE_LIKE	= "1";

	@DataField(columnName = "id")
	private String id;

	@DataField(columnName = "type")
	private String type;

	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.wallpaper_liked;
	}

	public String getId() {

		return id;
	}

	public String getType() {

		return type;
	}

	public void setId(final String id) {

		this.id = id;
	}

	public void setType(final String type) {

		this.type = type;
	}

}
