package com.fenrovel.common.data.simple;

/**
 * Turns each string value into the form it is written in.
 */
public interface DataFormat {

	String format(String value);
}
