/*
 * Holds an int as text under ValueType.Integer and parses it back on request.
 */
package com.fenrovel.xml.protocol.action;

import unnamed.ValueType;

public class IntegerAction extends StringAction {
	public IntegerAction(int value) {
		super(ValueType.Integer, String.valueOf(value));
	}

	/**
	 * Text that will not parse, or null text, yields -1, which cannot be told apart from a stored
	 * -1.
	 */
	public int getIntValue() {
		int value = -1;
		try {
			value = Integer.parseInt(getValue());
		} catch (Exception e) {
		}
		return value;
	}
}
