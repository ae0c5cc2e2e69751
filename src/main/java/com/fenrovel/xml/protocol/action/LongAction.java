/*
 * Holds a long as text under ValueType.Long and parses it back on request.
 */
package com.fenrovel.xml.protocol.action;

import unnamed.ValueType;

public class LongAction extends StringAction {
	public LongAction(long value) {
		super(ValueType.Long, String.valueOf(value));
	}

	/**
	 * Text that will not parse, or null text, yields -1, which cannot be told apart from a stored
	 * -1.
	 */
	public long getLongValue() {
		long value = -1;
		try {
			value = Long.parseLong(getValue());
		} catch (Exception e) {
		}
		return value;
	}
}
