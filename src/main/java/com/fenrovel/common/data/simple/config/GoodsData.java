/*
 * Holds the goods list as a single ListMap tagged "goodsMap".
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.ListMap;

/**
 * 商品列表
 */
public class GoodsData extends KnownData {
	@DataField(columnName = "goodsMap")
	private final ListMap goodsMap = new ListMap();

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.goods;
	}

	/**
	 * Returns the map created with this object; with no setter, its contents change only through
	 * this reference.
	 */
	public ListMap getGoodsMap() {
		return goodsMap;
	}
}
