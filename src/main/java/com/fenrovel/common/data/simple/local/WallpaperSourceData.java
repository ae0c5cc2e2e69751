/*
 * Groups a wallpaper's descriptive strings with a list of WallpaperResourceData entries, a
 * WallpaperItemData, and detail-image and zip FileData objects, tagged as
 * DATA_NAME.wallpaper_source. Entries are appended with addResourceData. getBackground scans them
 * in insertion order for the first whose type is "background". getDescription reads through to the
 * embedded item data.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperSourceData extends KnownData {
	@DataField(columnName = "id")
	private String id;
	@DataField(columnName = "name")
	private String name;
	@DataField(columnName = "type")
	private String type;
	@DataField(columnName = "append")
	private String append;
	@DataField(columnName = "author")
	private String author;
	@DataField(columnName = "price")
	private String price;
	/**
	 * Raw, final list. getResourceList returns this live list, so anything added through it must
	 * also be a WallpaperResourceData, or the cast in getBackground throws ClassCastException.
	 */
	@DataField(columnName = "resourceList")
	private final List resourceList = new ArrayList();
	@DataField(columnName = "hash")
	private String hash = null;
	@DataField(columnName = "enable")
	private String enable = null;
	@DataField(columnName = "search")
	private String search;
	@DataField(columnName = "sequence")
	private String sequence = null;
	@DataField(columnName = "itemData")
	private final WallpaperItemData itemData = new WallpaperItemData();
	@DataField(columnName = "detail_image")
	private FileData detail_image = new FileData();
	@DataField(columnName = "zip_file")
	private FileData zip_file = new FileData();

	/**
	 * Appends without checking for null or duplicates; entries keep insertion order, which decides
	 * which "background" entry wins.
	 */
	public void addResourceData(final WallpaperResourceData resourceData) {
		resourceList.add(resourceData);
	}

	public String getAppend() {
		return append;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * Returns the image of the first entry whose type equals "background", or null when none
	 * matches. For example, with entries typed "layer", "background", "background" in that order,
	 * the image of the second entry is returned. An entry with a null type never matches, because
	 * equals is called on the literal.
	 */
	public FileData getBackground() {
		if (resourceList != null) {
			final Iterator iterator = resourceList.iterator();
			WallpaperResourceData rData;
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				rData = (WallpaperResourceData) iterator.next();
			} while (!"background".equals(rData.getType()));
			return rData.getImage();
		}
		return null;
	}

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.wallpaper_source;
	}

	/**
	 * itemData is final and created with the object, so this returns whatever that object's
	 * getDescription gives.
	 */
	public String getDescription() {
		return itemData != null ? itemData.getDescription() : null;
	}

	public FileData getDetail_image() {
		return detail_image;
	}

	public String getEnable() {
		return enable;
	}

	public String getHash() {
		return hash;
	}

	public String getId() {
		return id;
	}

	public WallpaperItemData getItemData() {
		return itemData;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public List getResourceList() {
		return resourceList;
	}

	public String getSearch() {
		return search;
	}

	public String getSequence() {
		return sequence;
	}

	public String getType() {
		return type;
	}

	public FileData getZip_file() {
		return zip_file;
	}

	public void setAppend(final String append) {
		this.append = append;
	}

	public void setAuthor(final String author) {
		this.author = author;
	}

	public void setEnable(final String enable) {
		this.enable = enable;
	}

	public void setHash(final String hash) {
		this.hash = hash;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPrice(final String price) {
		this.price = price;
	}

	public void setSearch(final String search) {
		this.search = search;
	}

	public void setSequence(final String sequence) {
		this.sequence = sequence;
	}

	public void setType(final String type) {
		this.type = type;
	}
}
