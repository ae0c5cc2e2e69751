/*
 * Holds one wallpaper record as a flat set of String fields plus two FileData objects, each field
 * tagged with a DataField column name equal to its field name. getDataName tags the record as
 * DATA_NAME.wallpaper_local. getId, setId and getThumbnail override ThumnailWrapper methods, so
 * code written against that type reaches the id and thumbnail kept here. Every scalar value is
 * stored and returned as a String with no parsing or checking, so any numeric or flag meaning is
 * left to callers.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WallpaperLocalData extends ThumnailWrapper {
	@DataField(columnName = "id")
	private String id;
	@DataField(columnName = "type")
	private String type;
	@DataField(columnName = "name")
	private String name;
	/**
	 * Final and created with the object, so getThumbnail never returns null. There is no setter,
	 * so callers change the thumbnail by mutating the returned FileData in place.
	 */
	@DataField(columnName = "thumbnail")
	private final FileData thumbnail = new FileData();
	@DataField(columnName = "download")
	private String download;
	@DataField(columnName = "liked")
	private String liked;
	@DataField(columnName = "total_length")
	private String total_length;
	@DataField(columnName = "enable")
	private String enable;
	@DataField(columnName = "search")
	private String search;
	@DataField(columnName = "download_type")
	private String download_type;
	@DataField(columnName = "download_param")
	private String download_param;
	@DataField(columnName = "unread")
	private String unread;
	/**
	 * The only field given a non-null start value. It starts as an empty string, so getSequence
	 * returns "" rather than null unless setSequence is later passed null.
	 */
	@DataField(columnName = "sequence")
	private String sequence = "";
	@DataField(columnName = "exist")
	private String exist;
	@DataField(columnName = "staticbg")
	private String staticbg;
	@DataField(columnName = "hash")
	private String hash;
	@DataField(columnName = "short_hash")
	private String short_hash;
	/**
	 * Not final, but there is no setter here, so like thumbnail it is changed through the object
	 * that getZip_file returns. It starts as a fresh FileData, so this class never hands out null
	 * for it.
	 */
	@DataField(columnName = "zip_file")
	private FileData zip_file = new FileData();
	@DataField(columnName = "favorite")
	private String favorite;
	@DataField(columnName = "time")
	private String time;
	@DataField(columnName = "like")
	private String like;
	@DataField(columnName = "ad_id")
	private String ad_id;
	@DataField(columnName = "ad_pkg")
	private String ad_pkg;

	public String getAd_id() {
		return ad_id;
	}

	public String getAd_pkg() {
		return ad_pkg;
	}

	/**
	 * Fixed tag for this record kind; each sibling record class returns its own DATA_NAME constant
	 * from this method.
	 */
	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.wallpaper_local;
	}

	public String getDownload() {
		return download;
	}

	public String getDownload_param() {
		return download_param;
	}

	public String getDownload_type() {
		return download_type;
	}

	public String getEnable() {
		return enable;
	}

	public String getExist() {
		return exist;
	}

	public String getFavorite() {
		return favorite;
	}

	public String getHash() {
		return hash;
	}

	/**
	 * Overrides the ThumnailWrapper accessor, so code using that type reads this field; setId
	 * writes the same field.
	 */
	@Override
	public String getId() {
		return id;
	}

	public String getLike() {
		return like;
	}

	public String getLiked() {
		return liked;
	}

	public String getName() {
		return name;
	}

	public String getSearch() {
		return search;
	}

	public String getSequence() {
		return sequence;
	}

	public String getShort_hash() {
		return short_hash;
	}

	public String getStaticbg() {
		return staticbg;
	}

	@Override
	public FileData getThumbnail() {
		return thumbnail;
	}

	public String getTime() {
		return time;
	}

	public String getTotal_length() {
		return total_length;
	}

	public String getType() {
		return type;
	}

	public String getUnread() {
		return unread;
	}

	public FileData getZip_file() {
		return zip_file;
	}

	public void setAd_id(final String ad_id) {
		this.ad_id = ad_id;
	}

	public void setAd_pkg(final String ad_pkg) {
		this.ad_pkg = ad_pkg;
	}

	public void setDownload(final String download) {
		this.download = download;
	}

	public void setDownload_param(final String download_param) {
		this.download_param = download_param;
	}

	public void setDownload_type(final String download_type) {
		this.download_type = download_type;
	}

	public void setEnable(final String enable) {
		this.enable = enable;
	}

	public void setExist(final String exist) {
		this.exist = exist;
	}

	public void setFavorite(final String favorite) {
		this.favorite = favorite;
	}

	public void setHash(final String hash) {
		this.hash = hash;
	}

	@Override
	public void setId(final String id) {
		this.id = id;
	}

	public void setLike(final String like) {
		this.like = like;
	}

	public void setLiked(final String liked) {
		this.liked = liked;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSearch(final String search) {
		this.search = search;
	}

	public void setSequence(final String sequence) {
		this.sequence = sequence;
	}

	public void setShort_hash(final String short_hash) {
		this.short_hash = short_hash;
	}

	public void setStaticbg(final String staticbg) {
		this.staticbg = staticbg;
	}

	public void setTime(final String time) {
		this.time = time;
	}

	public void setTotal_length(final String total_length) {
		this.total_length = total_length;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setUnread(final String unread) {
		this.unread = unread;
	}
}
