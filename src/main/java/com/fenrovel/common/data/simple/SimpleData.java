/*
 * Named property bag that DataHelper walks through keySet and getProperty to write and fills
 * through putProperty.
 */
package com.fenrovel.common.data.simple;

import java.util.Set;

public interface SimpleData {

	public String getData_name();
	
	public void setData(String name);
	
	public int getData_version();
	
	public boolean putProperty(String key, Object value);
	
	public Object getProperty(String key);
	
	public Set keySet();
	
}
