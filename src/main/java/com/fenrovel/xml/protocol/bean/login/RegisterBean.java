/*
 * Holds the uid and password for a registration as two plain string fields with getters and
 * setters.
 */
package com.fenrovel.xml.protocol.bean.login;

public class RegisterBean {

	private String password;

	private String uid;

	public String getPassword() {
		return password;
	}

	public String getUid() {
		return uid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
