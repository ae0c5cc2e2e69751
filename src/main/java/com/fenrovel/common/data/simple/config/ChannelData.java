/*
 * Carries two text settings, a channel identifier and a shared uid, each tagged with a column name
 * for field mapping.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class ChannelData extends KnownData {
	@DataField(columnName = "smsshareduid")
	private String smsSharedUid = null; // 共享uid
	@DataField(columnName = "channel")
	private String channel = null; // 渠道标识

	public String getChannel() {
		return this.channel;
	}

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.channel;
	}

	/**
	 * Named after the "smsshareduid" column, not the smsSharedUid field; returns null until the
	 * setter runs.
	 */
	public String getSmsshareduid() {
		return this.smsSharedUid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setSmsshareduid(String smsSharedUid) {
		this.smsSharedUid = smsSharedUid;
	}
}
