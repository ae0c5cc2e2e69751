/*
 * Keeps a user id and a map from wallpaper id to WallpaperStatusData, tagged as
 * DATA_NAME.wallpaper_status_list.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.HashMap;
import java.util.Map;

public class WallpaperStatusListData extends KnownData {
	@DataField(columnName = "userid")
	private String userid;
	@DataField(columnName = "status_map")
	private Map status_map = new HashMap();

	/**
	 * Keys by the record's id, so a later record with the same id replaces the earlier one. A null
	 * map is recreated first.
	 */
	public void add(final WallpaperStatusData statusData) {
		if (status_map == null) {
			status_map = new HashMap();
		}
		status_map.put(statusData.getId(), statusData);
	}

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.wallpaper_status_list;
	}

	public String getUserid() {
		return userid;
	}

	/**
	 * Returns null for a null id, a missing map or an unknown id.
	 */
	public WallpaperStatusData getWallpaperStatusData(final String id) {
		return (status_map == null || id == null) ? null : (WallpaperStatusData) status_map.get(id);
	}

	public void setUserid(final String userid) {
		this.userid = userid;
	}
}
