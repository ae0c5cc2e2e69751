/*
 * Holds the string values of a stream exchange (auth, bind, domain, protocol, register, session,
 * sid). The only logic is getDynamicDomain, which derives a suffix from domain.
 */
package com.fenrovel.xml.protocol.bean.login;

public class StreamBean {

	private String auth;

	private String bind;

	private String domain;
	
	/**
	 * Has no setter; it is filled only by getDynamicDomain.
	 */
	private String dynamicDomain;

	private String protocol;

	private String register;

	private String session;

	private String sid;

	public String getAuth() {
		return auth;
	}

	public String getBind() {
		return bind;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Recomputes the suffix from domain on each call, keeping the text from the first dot onward:
	 * "a.b.c" gives ".b.c", and "abc" with no dot gives "". If domain is null the field is left as
	 * it was, null unless an earlier call filled it.
	 */
	public String getDynamicDomain() {
		if (this.domain != null) {
			int dot = this.domain.indexOf('.');
			this.dynamicDomain = dot >= 0 ? this.domain.substring(dot) : "";
		}
		return this.dynamicDomain;
	}
	
	public String getProtocol() {
		return protocol;
	}

	public String getRegister() {
		return register;
	}

	public String getSession() {
		return session;
	}

	public String getSid() {
		return sid;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
