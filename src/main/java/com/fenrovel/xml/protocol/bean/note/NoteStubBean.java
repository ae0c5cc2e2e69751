/*
 * Holds a note reference as two strings, an id and a time, with plain getters and setters.
 */
package com.fenrovel.xml.protocol.bean.note;

public class NoteStubBean {

	private String id;

	private String time;

	public String getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
