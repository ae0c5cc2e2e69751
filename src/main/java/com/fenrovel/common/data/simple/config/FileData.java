/*
 * Describes one file by its storage path, network URL, length and hash name, all kept as text.
 * Other records in this package hold it as a nested value for icons, resources and downloads.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

/**
 * 文件配置
 */
public class FileData extends KnownData {
	@DataField(columnName = "path")
	private String path = null; // 存储地址
	@DataField(columnName = "url")
	private String url = null; // 网络服务地址
	/**
	 * Length is stored as a string, so no numeric range is enforced here.
	 */
	@DataField(columnName = "length")
	private String length = null; // 长度
	@DataField(columnName = "hash")
	private String hash = null; // 散列文件名

	/**
	 * Overwrites all four fields with the source's values and returns true; a null source returns
	 * false and leaves this object unchanged.
	 */
	public boolean copy(FileData fileData) {
		if (fileData == null) {
			return false;
		}
		this.path = fileData.getPath();
		this.url = fileData.getUrl();
		this.length = fileData.getLength();
		this.hash = fileData.getHash();
		return true;
	}

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.file;
	}

	public String getHash() {
		return this.hash;
	}

	public String getLength() {
		return this.length;
	}

	public String getPath() {
		return this.path;
	}

	public String getUrl() {
		return this.url;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
