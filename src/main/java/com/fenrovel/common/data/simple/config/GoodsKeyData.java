/*
 * Keeps a raw HashMap under the "keyMap" column, with no key or value types fixed by the code.
 */
package com.fenrovel.common.data.simple.config;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品KEY列表
 */
public class GoodsKeyData extends KnownData {
	@DataField(columnName = "keyMap")
	private final Map keyMap = new HashMap();

	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.goods_key;
	}

	/**
	 * Returns the live map; no setter exists, so entries change only through it.
	 */
	public Map getKeyMap() {
		return keyMap;
	}
}
