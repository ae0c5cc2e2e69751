/*
 * Holds one list of RSS entries under the data name rss_channel.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

public class RssChannelData extends KnownData {

	/**
	 * The list is final, raw and has no setter; callers fill it through getRssList, and because it
	 * is untyped any object can be added.
	 */
	@DataField(columnName = "rssList")
	private final List rssList = new ArrayList();

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fenrovel.common.data.simple.parent.KnownData#getDataName()
	 */
	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.rss_channel;
	}

	public List getRssList() {

		return this.rssList;
	}

}
