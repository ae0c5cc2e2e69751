/*
 * Pairs a wallpaper id with a status string, tagged as DATA_NAME.wallpaper_status.
 * WallpaperStatusListData files these records in a map under their id, so the id should be set
 * before a record is added there.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WallpaperStatusData extends KnownData {
	@DataField(columnName = "id")
	private String id;
	@DataField(columnName = "status")
	private String status;

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.wallpaper_status;
	}

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setStatus(final String status) {
		this.status = status;
	}
}
