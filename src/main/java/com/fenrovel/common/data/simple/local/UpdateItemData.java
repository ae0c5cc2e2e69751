/*
 * Pairs an OPERATE_TYPE with a FileData under the data name update_item.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class UpdateItemData extends KnownData {

	@DataField(columnName = "type")
	private UpdateItemData.OPERATE_TYPE type;

	/**
	 * Created eagerly and never replaced, so getFileData always returns the same non-null
	 * FileData, which callers fill in place.
	 */
	@DataField(columnName = "fileData")
	private final FileData fileData = new FileData();

	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.update_item;
	}

	public FileData getFileData() {

		return this.fileData;
	}

	public UpdateItemData.OPERATE_TYPE getType() {

		return this.type;
	}

	public void setType(final UpdateItemData.OPERATE_TYPE type) {

		this.type = type;
	}

	/**
	 * What to do with an updated file; none when the reply names no known operation.
	 */
	public enum OPERATE_TYPE {
		none
	}

}
