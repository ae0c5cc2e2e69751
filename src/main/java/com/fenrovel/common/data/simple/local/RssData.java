/*
 * Holds a ListMap of channels and an update_time text field under the data name rss.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

public class RssData extends KnownData {

	/**
	 * Final and created empty, so getChannelMap never returns null and callers edit the map in
	 * place.
	 */
	@DataField(columnName = "channelMap")
	private final ListMap channelMap = new ListMap();

	@DataField(columnName = "")
	private String update_time = null;

	public ListMap getChannelMap() {

		return this.channelMap;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fenrovel.common.data.simple.parent.KnownData#getDataName()
	 */
	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.rss;
	}

	public String getUpdate_time() {

		return this.update_time;
	}

	/**
	 * update_time is plain text; nothing here parses or checks its format.
	 */
	public void setUpdate_time(final String update_time) {

		this.update_time = update_time;
	}

}
