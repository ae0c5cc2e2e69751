/*
 * Holds one tag entry (id, tag, name, show, sequence and types strings plus a thumbnail), tagged
 * as DATA_NAME.wallpaper_tag. Like WallpaperLocalData, it extends ThumnailWrapper and overrides
 * getId, setId and getThumbnail, so code using that type reads this class's id and thumbnail
 * fields.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WallpaperTagData extends ThumnailWrapper {
	@DataField(columnName = "id")
	private String id;
	@DataField(columnName = "tag")
	private String tag;
	@DataField(columnName = "name")
	private String name;
	@DataField(columnName = "show")
	private String show;
	@DataField(columnName = "sequence")
	private String sequence;
	@DataField(columnName = "types")
	private String types;
	/**
	 * Final and without a setter, so getThumbnail always returns this one non-null object, and
	 * changes are made on it in place.
	 */
	@DataField(columnName = "thumbnail")
	private final FileData thumbnail = new FileData();

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.wallpaper_tag;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSequence() {
		return sequence;
	}

	public String getShow() {
		return show;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public FileData getThumbnail() {
		return thumbnail;
	}

	public String getTypes() {
		return types;
	}

	@Override
	public void setId(final String id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSequence(final String sequence) {
		this.sequence = sequence;
	}

	public void setShow(final String show) {
		this.show = show;
	}

	public void setTag(final String tag) {
		this.tag = tag;
	}

	public void setTypes(final String types) {
		this.types = types;
	}
}
