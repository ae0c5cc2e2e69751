/*
 * Describes one wallpaper entry under the data name wallpaper_item, with sixteen text fields and
 * one FileData thumbnail. Every field has a @DataField column name equal to its field name. The
 * thumbnail is created with the object and has no setter; all other fields are null until set and
 * are stored unchanged.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WallpaperItemData extends KnownData {

	@DataField(columnName = "id")
	private String id;

	@DataField(columnName = "type")
	private String type;

	@DataField(columnName = "name")
	private String name;

	@DataField(columnName = "description")
	private String description;

	/**
	 * Final and non-null from construction, so getThumbnail returns the same FileData on every
	 * call and callers fill it in place.
	 */
	@DataField(columnName = "thumbnail")
	private final FileData thumbnail = new FileData();

	/**
	 * hash is held as text; nothing here computes or checks it.
	 */
	@DataField(columnName = "hash")
	private String hash;

	@DataField(columnName = "download")
	private String download;

	@DataField(columnName = "custom")
	private String custom;

	@DataField(columnName = "slide")
	private String slide;

	@DataField(columnName = "time")
	private String time;

	/**
	 * silver and gold are Strings, so amounts must be parsed before adding: Integer.parseInt("30")
	 * + Integer.parseInt("20") gives 50, and null or non-numeric text throws
	 * NumberFormatException.
	 */
	@DataField(columnName = "silver")
	private String silver;

	@DataField(columnName = "gold")
	private String gold;

	/**
	 * index is text, so sorting items by it as strings puts "10" before "9"; parse it to get
	 * numeric order.
	 */
	@DataField(columnName = "index")
	private String index;

	@DataField(columnName = "vip_type")
	private String vip_type;

	@DataField(columnName = "update_wallpaper_id")
	private String update_wallpaper_id;

	/**
	 * liked is a String; WallpaperLikedData declares TYPE_LIKE and TYPE_UNLIKE as "1" and "0", but
	 * no code here ties this field to them.
	 */
	@DataField(columnName = "liked")
	private String liked;

	/**
	 * totalLength is written in camel case while the other names here use underscores; the field,
	 * the column and the accessors all share that spelling.
	 */
	@DataField(columnName = "totalLength")
	private String totalLength;

	public String getCustom() {

		return custom;
	}

	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.wallpaper_item;
	}

	public String getDescription() {

		return description;
	}

	public String getDownload() {

		return download;
	}

	public String getGold() {

		return gold;
	}

	public String getHash() {

		return hash;
	}

	public String getId() {

		return id;
	}

	public String getIndex() {

		return index;
	}

	public String getLiked() {

		return liked;
	}

	public String getName() {

		return name;
	}

	public String getSilver() {

		return silver;
	}

	public String getSlide() {

		return slide;
	}

	public FileData getThumbnail() {

		return thumbnail;
	}

	public String getTime() {

		return time;
	}

	public String getTotalLength() {

		return totalLength;
	}

	public String getType() {

		return type;
	}

	public String getUpdate_wallpaper_id() {

		return update_wallpaper_id;
	}

	public String getVip_type() {

		return vip_type;
	}

	public void setCustom(final String custom) {

		this.custom = custom;
	}

	public void setDescription(final String description) {

		this.description = description;
	}

	public void setDownload(final String download) {

		this.download = download;
	}

	public void setGold(final String gold) {

		this.gold = gold;
	}

	public void setHash(final String hash) {

		this.hash = hash;
	}

	public void setId(final String id) {

		this.id = id;
	}

	public void setIndex(final String index) {

		this.index = index;
	}

	public void setLiked(final String liked) {

		this.liked = liked;
	}

	public void setName(final String name) {

		this.name = name;
	}

	public void setSilver(final String silver) {

		this.silver = silver;
	}

	public void setSlide(final String slide) {

		this.slide = slide;
	}

	public void setTime(final String time) {

		this.time = time;
	}

	public void setTotalLength(final String totalLength) {

		this.totalLength = totalLength;
	}

	public void setType(final String type) {

		this.type = type;
	}

	public void setUpdate_wallpaper_id(final String update_wallpaper_id) {

		this.update_wallpaper_id = update_wallpaper_id;
	}

	public void setVip_type(final String vip_type) {

		this.vip_type = vip_type;
	}

}
