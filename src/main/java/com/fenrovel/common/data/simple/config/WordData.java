/*
 * Holds a list of items under the data name word; unlike the settings map, this list can be
 * swapped out through the setter.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

public class WordData extends KnownData {

	@DataField(columnName = "itemList")
	private List itemList = new ArrayList();

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fenrovel.common.data.simple.parent.KnownData#getDataName()
	 */
	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.word;
	}

	public List getItemList() {

		return this.itemList;
	}

	/**
	 * Replaces the list reference outright; passing null makes getItemList return null afterwards.
	 */
	public void setItemList(final List itemList) {

		this.itemList = itemList;
	}

}
