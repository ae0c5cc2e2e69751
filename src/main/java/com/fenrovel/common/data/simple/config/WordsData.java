/*
 * Holds one ListMap of words under the data name words; the map starts empty and can be replaced
 * whole through setWordMap.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

public class WordsData extends KnownData {

	@DataField(columnName = "wordMap")
	private ListMap wordMap = new ListMap();

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fenrovel.common.data.simple.parent.KnownData#getDataName()
	 */
	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.words;
	}

	/**
	 * Returns the current map object, not a copy, so edits by callers change this data.
	 */
	public ListMap getWordMap() {

		return this.wordMap;
	}

	public void setWordMap(final ListMap wordMap) {

		this.wordMap = wordMap;
	}

}
