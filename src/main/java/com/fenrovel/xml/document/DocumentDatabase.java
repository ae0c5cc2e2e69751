package com.fenrovel.xml.document;

/**
 * Single values kept by section and key; once set on the provider it answers instead of the
 * document files.
 */
public interface DocumentDatabase {

	String getValueByKey(String name, String key);

	boolean setValueByKey(String name, String key, String value);

	void setValueByKeyAsync(String name, String key, String value);
}
