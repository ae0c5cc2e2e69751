/*
 * Holds the file list as one ListMap tagged "fileMap".
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

/**
 * 文件列表配置
 */
public class PathsData extends KnownData {
	@DataField(columnName = "fileMap")
	private final ListMap fileMap = new ListMap();

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.paths;
	}

	/**
	 * Returns the map built with this object; with no setter, entries are added and read through
	 * this reference.
	 */
	public ListMap getFileMap() {
		return this.fileMap;
	}
}
