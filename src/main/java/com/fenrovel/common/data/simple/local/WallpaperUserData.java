/*
 * Stores an id with start and end times as plain strings, tagged as DATA_NAME.wallpaper.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WallpaperUserData extends KnownData {
	@DataField(columnName = "id")
	private String id;
	@DataField(columnName = "start_time")
	private String start_time;
	@DataField(columnName = "end_time")
	private String end_time;

	/**
	 * Returns the bare DATA_NAME.wallpaper constant, not a suffixed one such as the
	 * wallpaper_local or wallpaper_status used by the sibling wallpaper records.
	 */
	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.wallpaper;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getId() {
		return id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setEnd_time(final String end_time) {
		this.end_time = end_time;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setStart_time(final String start_time) {
		this.start_time = start_time;
	}
}
