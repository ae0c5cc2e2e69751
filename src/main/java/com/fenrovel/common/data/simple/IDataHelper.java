package com.fenrovel.common.data.simple;

import com.fenrovel.common.data.simple.parent.SimpleMethod;

/**
 * Reads and writes SimpleData as beans documents.
 */
public interface IDataHelper {

	String formatMethod(SimpleMethod method);

	String formatXML(SimpleData data);

	String formatXML(SimpleData data, DataFormat format);

	Object getValueByKey(SimpleData data, String key);

	boolean parserMethod(SimpleMethod method, String xml);

	SimpleData parserXML(String xml);

	boolean setValueByKey(SimpleData data, String key, String value);
}
