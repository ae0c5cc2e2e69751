/*
 * Holds a list of notes under the "noteDataItemList" column as a raw ArrayList.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共消息列表
 */
public class NoteDatas extends KnownData {

	@DataField(columnName = "noteDataItemList")
	private List noteDataItemList = new ArrayList();
	
	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.noteDatas;
	}

	/**
	 * Returns the held list itself, so additions by callers change this record directly.
	 */
	public List getNoteDataItemList() {
		return noteDataItemList;
	}

}
