package com.fenrovel.common.data.simple.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map that keeps its keys in the order they were first added, read by key or by position.
 */
public class ListMap<V> {

	private final List<String> keyList = new ArrayList<String>();
	private final Map<String, V> map = new HashMap<String, V>();

	/**
	 * A key added again keeps its first position and takes the new value.
	 */
	public void add(String key, V value) {
		if (!map.containsKey(key)) {
			keyList.add(key);
		}
		map.put(key, value);
	}

	public List<String> getKeyList() {
		return keyList;
	}

	public V getValue(String key) {
		return map.get(key);
	}

	public V getValue(int index) {
		return map.get(keyList.get(index));
	}

	/**
	 * The values in key order, as a new list.
	 */
	public List<V> values() {
		List<V> values = new ArrayList<V>(keyList.size());
		for (String key : keyList) {
			values.add(map.get(key));
		}
		return values;
	}

	public void clear() {
		keyList.clear();
		map.clear();
	}
}
