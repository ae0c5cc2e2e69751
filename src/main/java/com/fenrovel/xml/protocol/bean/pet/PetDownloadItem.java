/*
 * Describes one downloadable pet resource: a name, type, url, version, local path and a long
 * length. Each member just stores or returns its value.
 */
package com.fenrovel.xml.protocol.bean.pet;

public class PetDownloadItem {

	/**
	 * A long, so sizes above the int range fit; no unit is fixed here.
	 */
	private long length;

	private String localpath;

	private String name;

	private String type;

	private String url;

	private String version;

	public long getLength() {
		return length;
	}

	public String getLocalpath() {
		return localpath;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
