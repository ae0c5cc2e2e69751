/*
 * Collects the state of one login: the connection details and credentials, a success flag, the
 * login time and an optional map of bound apps. All members are plain accessors except
 * addBindedApp, which builds the map lazily.
 */
package com.fenrovel.xml.protocol.bean.login;

import java.util.HashMap;
import java.util.Map;

public class LoginBean {

	private String address;

	private String app;

	private String appType;

	private boolean bind = false;
	
	/**
	 * Stays null until the first addBindedApp call, so getBindedApp returns null when nothing was
	 * ever bound.
	 */
	private Map bindedApp = null;

	private String jid;

	/**
	 * A raw long; this class sets no unit or default beyond 0.
	 */
	private long loginTime;

	private String password;

	private boolean successful = false;

	private String uid;
	
	/**
	 * Creates the HashMap on first use, then puts the pair; a repeated key replaces the earlier
	 * value. The map handed out by getBindedApp is this same instance.
	 */
	public void addBindedApp(String key, String value) {
		if (bindedApp == null) {
			bindedApp = new HashMap();
		}
		bindedApp.put(key, value);
	}

	public String getAddress() {
		return address;
	}

	public String getApp() {
		return app;
	}

	public String getAppType() {
		return appType;
	}

	/**
	 * Returns the live map, or null if addBindedApp was never called.
	 */
	public Map getBindedApp() {
		return this.bindedApp;
	}

	public String getJid() {
		return jid;
	}
	
	public long getLoginTime() {
		return loginTime;
	}

	public String getPassword() {
		return password;
	}

	public String getUid() {
		return uid;
	}

	public boolean isBind() {
		return bind;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
