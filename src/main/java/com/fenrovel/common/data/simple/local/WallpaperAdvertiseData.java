/*
 * Describes one advertisement entry under the data name wallpaper_advertise, made of text fields
 * and four FileData references. Every field except sid carries a @DataField column name equal to
 * its field name. thumbnail is built at construction and has no setter, while image, icon and
 * software stay null until their setters run, so callers must null-check those three but not
 * thumbnail. Numeric-looking values such as length and price are kept as text.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WallpaperAdvertiseData extends KnownData {

	@DataField(columnName = "id")
	private String id;

	@DataField(columnName = "type")
	private String type;

	@DataField(columnName = "name")
	private String name;

	@DataField(columnName = "description")
	private String description;

	/**
	 * Final and created once, so getThumbnail always returns this same object, which callers fill
	 * in place.
	 */
	@DataField(columnName = "thumbnail")
	private final FileData thumbnail = new FileData();

	@DataField(columnName = "wallpaper_id")
	private String wallpaper_id;

	@DataField(columnName = "download")
	private String download;

	@DataField(columnName = "software_pkg")
	private String software_pkg;

	/**
	 * Unlike thumbnail, this starts null and is replaced whole by setImage; icon and software work
	 * the same way.
	 */
	@DataField(columnName = "image")
	private FileData image;

	@DataField(columnName = "icon")
	private FileData icon;

	@DataField(columnName = "software")
	private FileData software;

	/**
	 * enabled is text rather than boolean, so any on/off test compares strings and must allow for
	 * null.
	 */
	@DataField(columnName = "enabled")
	private String enabled;

	@DataField(columnName = "software_name")
	private String software_name;

	/**
	 * length and price are Strings, so arithmetic needs parsing first: Integer.parseInt("120")
	 * gives 120, and a null or non-numeric value throws NumberFormatException.
	 */
	@DataField(columnName = "length")
	private String length;

	@DataField(columnName = "param_type")
	private String param_type;

	@DataField(columnName = "param_value")
	private String param_value;

	@DataField(columnName = "author")
	private String author;

	@DataField(columnName = "price")
	private String price;

	private String sid;

	public String getAuthor() {

		return author;
	}

	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.wallpaper_advertise;
	}

	public String getDescription() {

		return description;
	}

	public String getDownload() {

		return download;
	}

	public String getEnabled() {

		return enabled;
	}

	public FileData getIcon() {

		return icon;
	}

	public String getId() {

		return id;
	}

	public FileData getImage() {

		return image;
	}

	public String getLength() {

		return length;
	}

	public String getName() {

		return name;
	}

	public String getParam_type() {

		return param_type;
	}

	public String getParam_value() {

		return param_value;
	}

	public String getPrice() {

		return price;
	}

	public String getSid() {

		return sid;
	}

	public FileData getSoftware() {

		return software;
	}

	public String getSoftware_name() {

		return software_name;
	}

	public String getSoftware_pkg() {

		return software_pkg;
	}

	public FileData getThumbnail() {

		return thumbnail;
	}

	public String getType() {

		return type;
	}

	public String getWallpaper_id() {

		return wallpaper_id;
	}

	public void setAuthor(final String author) {

		this.author = author;
	}

	public void setDescription(final String description) {

		this.description = description;
	}

	public void setDownload(final String download) {

		this.download = download;
	}

	public void setEnabled(final String enabled) {

		this.enabled = enabled;
	}

	/**
	 * Stores the reference as given, so later changes to the passed FileData show through getIcon;
	 * passing null clears it.
	 */
	public void setIcon(final FileData icon) {

		this.icon = icon;
	}

	public void setId(final String id) {

		this.id = id;
	}

	public void setImage(final FileData image) {

		this.image = image;
	}

	public void setLength(final String length) {

		this.length = length;
	}

	public void setName(final String name) {

		this.name = name;
	}

	public void setParam_type(final String param_type) {

		this.param_type = param_type;
	}

	public void setParam_value(final String param_value) {

		this.param_value = param_value;
	}

	public void setPrice(final String price) {

		this.price = price;
	}

	public void setSid(final String sid) {

		this.sid = sid;
	}

	public void setSoftware(final FileData software) {

		this.software = software;
	}

	public void setSoftware_name(final String software_name) {

		this.software_name = software_name;
	}

	public void setSoftware_pkg(final String software_pkg) {

		this.software_pkg = software_pkg;
	}

	public void setType(final String type) {

		this.type = type;
	}

	public void setWallpaper_id(final String wallpaper_id) {

		this.wallpaper_id = wallpaper_id;
	}

}
