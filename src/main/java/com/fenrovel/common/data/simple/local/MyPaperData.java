/*
 * Keeps WallpaperLocalData entries in one typed ListMap under the data name mypaper.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

public class MyPaperData extends KnownData {

	/**
	 * Final with no setter, so all changes go through the object returned by getLocalMap; among
	 * these classes it is the only collection with a type argument.
	 */
	@DataField(columnName = "localMap")
	private final ListMap<WallpaperLocalData> localMap = new ListMap<WallpaperLocalData>();

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fenrovel.common.data.simple.parent.KnownData#getDataName()
	 */
	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.mypaper;
	}

	public ListMap<WallpaperLocalData> getLocalMap() {

		return this.localMap;
	}

}
