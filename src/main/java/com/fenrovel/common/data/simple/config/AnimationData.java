/*
 * Holds one animation's settings as a flat record: an identifier, description, repeat count,
 * interval, state, and a nested FileData for its resource file. Each field carries a @DataField
 * column name, and the accessors are named after those columns (getDesc, getRepeat, getSwf) rather
 * than after the Java fields.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class AnimationData extends KnownData {
	@DataField(columnName = "id")
	private String animationId = null; // 唯一标识动作
	@DataField(columnName = "desc")
	private String description = null; // 描述
	/**
	 * Repeat count and interval are kept as text; nothing here parses or checks them, so a
	 * non-numeric value passes through unchanged.
	 */
	@DataField(columnName = "repeat")
	private String repeatCount = null; // 重复次数
	@DataField(columnName = "interval")
	private String interval = null; // 动作片段间隔
	@DataField(columnName = "state")
	private String state = null; // 动作状态
	@DataField(columnName = "swf")
	private FileData swfFile = null; // 动作资源地址

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.animation;
	}

	public String getDesc() {
		return this.description;
	}

	public String getId() {
		return this.animationId;
	}

	public String getInterval() {
		return this.interval;
	}

	public String getRepeat() {
		return this.repeatCount;
	}

	public String getState() {
		return this.state;
	}

	public FileData getSwf() {
		return this.swfFile;
	}

	public void setDesc(String description) {
		this.description = description;
	}

	public void setId(String animationId) {
		this.animationId = animationId;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public void setRepeat(String repeatCount) {
		this.repeatCount = repeatCount;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSwf(FileData swfFile) {
		this.swfFile = swfFile;
	}

}
