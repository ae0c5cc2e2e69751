/*
 * Holds arbitrary named properties in a HashMap with a settable data name, for data that has no
 * fixed field layout.
 */
package com.fenrovel.common.data.simple.parent;

import com.fenrovel.common.data.simple.SimpleData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UnknownData implements SimpleData {

	/**
	 * keySet returns this map's live key view, so removing a name from that set removes the
	 * property.
	 */
	private final Map properties = new HashMap();
	private String dataName = "unknown";
	
	@Override
	public String getData_name() {
		return dataName;
	}

	@Override
	public int getData_version() {
		return 0;
	}

	@Override
	public Object getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public Set keySet() {
		return properties.keySet();
	}

	@Override
	public boolean putProperty(String name, Object value) {
		// Always accepts the value and replaces any earlier one with the same name.
		properties.put(name, value);
		return true;
	}

	@Override
	public void setData(String dataName) {
		this.dataName = dataName;
	}

}
