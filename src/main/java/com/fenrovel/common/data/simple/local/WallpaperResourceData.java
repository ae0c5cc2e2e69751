/*
 * Describes one resource entry as strings such as type, key, position, size, layer and parameter
 * values. It also holds image and thumbnail FileData objects and an optional nested entry of the
 * same class in sub_data. getDataName tags it as DATA_NAME.wallpaper_resource, and each field
 * carries a DataField column name equal to its field name. WallpaperSourceData collects these
 * entries in its resource list and picks the first one whose type is "background" to supply a
 * background image, so the type string decides how an entry is found there.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WallpaperResourceData extends KnownData {
	@DataField(columnName = "id")
	private String id;
	@DataField(columnName = "sub_id")
	private String sub_id;
	/**
	 * The explicit null start values here and below match Java's default for reference fields, so
	 * getters return null until a setter runs.
	 */
	@DataField(columnName = "type")
	private String type = null;
	@DataField(columnName = "key")
	private String key = null;
	@DataField(columnName = "interact")
	private String interact = null;
	/**
	 * Final with no setter, so getImage always returns this same non-null FileData.
	 * WallpaperSourceData.getBackground hands out this same object, so a change made through
	 * either path shows up in both.
	 */
	@DataField(columnName = "image")
	private final FileData image = new FileData();
	/**
	 * Position, size, layer and scale are kept as raw strings. Nothing here parses them, so a
	 * caller doing arithmetic must handle null or non-numeric text itself.
	 */
	@DataField(columnName = "posx")
	private String posx = null;
	@DataField(columnName = "posy")
	private String posy = null;
	@DataField(columnName = "width")
	private String width = null;
	@DataField(columnName = "height")
	private String height = null;
	@DataField(columnName = "layer")
	private String layer = null;
	@DataField(columnName = "screen")
	private String screen;
	@DataField(columnName = "iscale")
	private String iscale = null;
	/**
	 * Same rules as image: created once, never null, and changed only by mutating the returned
	 * object.
	 */
	@DataField(columnName = "thumbnail")
	private final FileData thumbnail = new FileData();

	@DataField(columnName = "length")
	private String length = null;
	@DataField(columnName = "tags")
	private String tags = null;
	@DataField(columnName = "param_type")
	private String param_type = null;
	@DataField(columnName = "param_value")
	private String param_value = null;
	@DataField(columnName = "app_package")
	private String app_package = null;
	@DataField(columnName = "app_url")
	private String app_url = null;
	@DataField(columnName = "covered")
	private String covered;
	@DataField(columnName = "replace")
	private String replace;

	@DataField(columnName = "localpath")
	private String localpath = null;
	/**
	 * Lets an entry hold one nested entry of this same class. It starts null and is set only
	 * through setSub_data, so callers walking nested entries must check for null at each level.
	 */
	@DataField(columnName = "sub_data")
	private WallpaperResourceData sub_data;
	@DataField(columnName = "edit")
	private String edit;
	@DataField(columnName = "limit")
	private String limit;
	@DataField(columnName = "enabled")
	private String enabled;
	@DataField(columnName = "resid")
	private String resid;

	public String getApp_package() {
		return app_package;
	}

	public String getApp_url() {
		return app_url;
	}

	public String getCovered() {
		return covered;
	}

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.wallpaper_resource;
	}

	public String getEdit() {
		return edit;
	}

	public String getEnabled() {
		return enabled;
	}

	public String getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public FileData getImage() {
		return image;
	}

	public String getInteract() {
		return interact;
	}

	public String getIscale() {
		return iscale;
	}

	public String getKey() {
		return key;
	}

	public String getLayer() {
		return layer;
	}

	public String getLength() {
		return length;
	}

	public String getLimit() {
		return limit;
	}

	public String getLocalpath() {
		return localpath;
	}

	public String getParam_type() {
		return param_type;
	}

	public String getParam_value() {
		return param_value;
	}

	public String getPosx() {
		return posx;
	}

	public String getPosy() {
		return posy;
	}

	public String getReplace() {
		return replace;
	}

	public String getResid() {
		return resid;
	}

	public String getScreen() {
		return screen;
	}

	public WallpaperResourceData getSub_data() {
		return sub_data;
	}

	public String getSub_id() {
		return sub_id;
	}

	public String getTags() {
		return tags;
	}

	public FileData getThumbnail() {
		return thumbnail;
	}

	public String getType() {
		return type;
	}

	public String getWidth() {
		return width;
	}

	public void setApp_package(final String app_package) {
		this.app_package = app_package;
	}

	public void setApp_url(final String app_url) {
		this.app_url = app_url;
	}

	public void setCovered(final String covered) {
		this.covered = covered;
	}

	public void setEdit(final String edit) {
		this.edit = edit;
	}

	public void setEnabled(final String enabled) {
		this.enabled = enabled;
	}

	public void setHeight(final String height) {
		this.height = height;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setInteract(final String interact) {
		this.interact = interact;
	}

	public void setIscale(final String iscale) {
		this.iscale = iscale;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setLayer(final String layer) {
		this.layer = layer;
	}

	public void setLength(final String length) {
		this.length = length;
	}

	public void setLimit(final String limit) {
		this.limit = limit;
	}

	public void setLocalpath(final String localpath) {
		this.localpath = localpath;
	}

	public void setParam_type(final String param_type) {
		this.param_type = param_type;
	}

	public void setParam_value(final String param_value) {
		this.param_value = param_value;
	}

	public void setPosx(final String posx) {
		this.posx = posx;
	}

	public void setPosy(final String posy) {
		this.posy = posy;
	}

	public void setReplace(final String replace) {
		this.replace = replace;
	}

	public void setResid(final String resid) {
		this.resid = resid;
	}

	public void setScreen(final String screen) {
		this.screen = screen;
	}

	public void setSub_data(final WallpaperResourceData sub_data) {
		this.sub_data = sub_data;
	}

	public void setSub_id(final String sub_id) {
		this.sub_id = sub_id;
	}

	public void setTags(final String tags) {
		this.tags = tags;
	}

	/**
	 * The value stored here is what WallpaperSourceData.getBackground compares, case-sensitively,
	 * with "background" when it chooses the background entry.
	 */
	public void setType(final String type) {
		this.type = type;
	}

	public void setWidth(final String width) {
		this.width = width;
	}
}
