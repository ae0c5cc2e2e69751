/*
 * Describes a software update offer under the data name update_soft, holding an UPDATE_TYPE and
 * three text fields (describe, url, link). Each field is tagged with a column name matching it.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class UpdateSoftData extends KnownData {

	/**
	 * Null until setType runs; UPDATE_TYPE declares only none, so any value that has been set is
	 * none.
	 */
	@DataField(columnName = "type")
	private UpdateSoftData.UPDATE_TYPE type;

	@DataField(columnName = "describe")
	private String describe;

	@DataField(columnName = "url")
	private String url;

	@DataField(columnName = "link")
	private String link;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fenrovel.common.data.simple.parent.KnownData#getDataName()
	 */
	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.update_soft;
	}

	public String getDescribe() {

		return this.describe;
	}

	public String getLink() {

		return this.link;
	}

	public UpdateSoftData.UPDATE_TYPE getType() {

		return this.type;
	}

	public String getUrl() {

		return this.url;
	}

	public void setDescribe(final String describe) {

		this.describe = describe;
	}

	public void setLink(final String link) {

		this.link = link;
	}

	public void setType(final UpdateSoftData.UPDATE_TYPE type) {

		this.type = type;
	}

	/**
	 * url and link are separate text fields; the setters accept any string, including null,
	 * without checking its form.
	 */
	public void setUrl(final String url) {

		this.url = url;
	}

	/**
	 * How the software update is offered; none when the reply names no known type.
	 */
	public enum UPDATE_TYPE {
		none
	}

}
