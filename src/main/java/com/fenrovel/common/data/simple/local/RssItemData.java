/*
 * Describes one RSS item as four text fields (title, description, url, time) under the data name
 * rss_item, each tagged with a matching column name. Every field starts null, and the setters
 * store values unchanged.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class RssItemData extends KnownData {

	@DataField(columnName = "title")
	private String title;

	@DataField(columnName = "description")
	private String description;

	@DataField(columnName = "url")
	private String url;

	/**
	 * time is a String, not a date type, so any ordering or comparison by time must parse it
	 * first.
	 */
	@DataField(columnName = "time")
	private String time;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fenrovel.common.data.simple.parent.KnownData#getDataName()
	 */
	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.rss_item;
	}

	public String getDescription() {

		return this.description;
	}

	public String getTime() {

		return this.time;
	}

	public String getTitle() {

		return this.title;
	}

	public String getUrl() {

		return this.url;
	}

	public void setDescription(final String description) {

		this.description = description;
	}

	public void setTime(final String time) {

		this.time = time;
	}

	public void setTitle(final String title) {

		this.title = title;
	}

	public void setUrl(final String url) {

		this.url = url;
	}

}
