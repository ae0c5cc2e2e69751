/*
 * Pairs two FrontData endpoints, one under the "server" column and one under "download".
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

/**
 * 请求分发器配置集
 */
public class FrontsData extends KnownData{
	@DataField(columnName = "server")
	private FrontData server = null; // 服务器
	@DataField(columnName = "download")
	private FrontData download = null; // 下载服务

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.fronts;
	}

	/**
	 * Both endpoints start as null, so callers must check the result before reading an address or
	 * timeout from it.
	 */
	public FrontData getDownload() {
		return this.download;
	}

	public FrontData getServer() {
		return this.server;
	}

	public void setDownload(FrontData download) {
		this.download = download;
	}

	public void setServer(FrontData server) {
		this.server = server;
	}
}
