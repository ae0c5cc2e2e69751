/*
 * Holds one batch of wallpaper items plus index, num and over text fields under the data name
 * wallpaper. Items go in through addItem and come out through getItemList.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

public class WallpaperData extends KnownData {

	@DataField(columnName = "index")
	private String index;

	@DataField(columnName = "num")
	private String num;

	@DataField(columnName = "over")
	private String over;

	@DataField(columnName = "itemList")
	private final List itemList = new ArrayList();

	/**
	 * Appends with no check, so duplicates and null are kept, in the order of the calls.
	 */
	public void addItem(final WallpaperItemData obj) {

		this.itemList.add(obj);
	}

	@Override
	public DATA_NAME getDataName() {

		return DATA_NAME.wallpaper;
	}

	public String getIndex() {

		return index;
	}

	/**
	 * Returns the live raw list, so entries come back as Object and need a cast to
	 * WallpaperItemData.
	 */
	public List getItemList() {

		return itemList;
	}

	public String getNum() {

		return num;
	}

	public String getOver() {

		return over;
	}

	public void setIndex(final String index) {

		this.index = index;
	}

	public void setNum(final String num) {

		this.num = num;
	}

	public void setOver(final String over) {

		this.over = over;
	}

}
