/*
 * Describes one download: the FileData to fetch and a flag marking whether it is a sub-task.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class DownloadTaskData extends KnownData {
	@DataField(columnName = "fileData")
	private FileData fileData = null;
	@DataField(columnName = "subTask")
	private boolean subTask = false;

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.download_task;
	}

	public FileData getFileData() {
		return fileData;
	}

	/**
	 * Returns the subTask flag, which stays false unless setSubTask(true) was called.
	 */
	public boolean hasSubTask() {
		return subTask;
	}

	/**
	 * Stores the given reference as is, so later edits to that FileData show through here.
	 */
	public void setFileData(FileData fileData) {
		this.fileData = fileData;
	}

	public void setSubTask(boolean subTask) {
		this.subTask = subTask;
	}

}
