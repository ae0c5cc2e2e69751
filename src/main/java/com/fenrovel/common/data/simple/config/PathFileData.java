/*
 * Describes one file entry by name, directory, path, hash path, read-only flag and length, all as
 * text; getKey and getParamPath derive strings from the name and path.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

/**
 * 文件配置
 */
public class PathFileData extends KnownData {
	// 标签
	@DataField(columnName = "name")
	private String name = null;
	@DataField(columnName = "dir")
	private String dir = null; //目录
	@DataField(columnName = "path")
	private String path = null; //文件路径
	@DataField(columnName = "hash_path")
	private String hashPath = null; //散列文件路径
	@DataField(columnName = "readonly")
	private String readonly = null; //是否只读
	@DataField(columnName = "length")
	private String length = null; //长度

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.path_file;
	}

	public String getDir() {
		return this.dir;
	}

	public String getHash_path() {
		return this.hashPath;
	}

	/**
	 * Joins name and key with an underscore: name "bg" with key "2" gives "bg_2". A null key
	 * returns the name alone, and a null name with key "2" gives "null_2".
	 */
	public String getKey(String key) {
		if (key!=null) {
			return this.name + "_" + key;
		}
		return this.name;
	}

	public String getLength() {
		return this.length;
	}
	
	public String getName() {
		return this.name;
	}

	/**
	 * Replaces every occurrence of the text "param" in path: path "img/param.png" with param "7"
	 * gives "img/7.png". A null param returns path unchanged; a null path with a non-null param
	 * throws NullPointerException.
	 */
	public String getParamPath(String param) {
		if (param!=null) {
			return this.path.replace("param", param);
		}
		return this.path;
	}

	public String getPath() {
		return this.path;
	}

	public String getReadonly() {
		return this.readonly;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setHash_path(String hashPath) {
		this.hashPath = hashPath;
	}
	
	public void setLength(String length) {
		this.length = length;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setReadonly(String readonly) {
		this.readonly =readonly;
	}
}
