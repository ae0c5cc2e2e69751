/*
 * Describes one note: an identifier, message text, an official flag and a time stored as a long.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

/**
 * Note
 */
public class NoteDataItem extends KnownData {
	
	@DataField(columnName = "id")
	private String noteId = null;
	
	@DataField(columnName = "message")
	private String message = null;
	
	/**
	 * Mapped to the "isOfficial" column, while the field and accessors use official and
	 * isOfficial().
	 */
	@DataField(columnName = "isOfficial")
	private boolean official = false;
	
	/**
	 * Holds -1 until setTime runs; nothing here converts or validates the value.
	 */
	@DataField(columnName = "time")
	private long time = -1;
	
	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.noteDataItem;
	}


	public String getId() {
		return noteId;
	}


	public void setId(String noteId) {
		this.noteId = noteId;
	}


	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public boolean isOfficial() {
		return official;
	}


	public void setOfficial(boolean official) {
		this.official = official;
	}


	public long getTime() {
		return time;
	}


	public void setTime(long time) {
		this.time = time;
	}

}
