/*
 * Holds a boolean as its text under ValueType.Boolean; any text but "true" (ignoring case) reads
 * back as false.
 */
package com.fenrovel.xml.protocol.action;

import unnamed.ValueType;

public class BooleanAction extends StringAction {
	public BooleanAction(boolean value) {
		super(ValueType.Boolean, String.valueOf(value));
	}

	public boolean getBooleanValue() {
		return Boolean.parseBoolean(getValue());
	}
}
