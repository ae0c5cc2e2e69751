/*
 * Holds a double as text under ValueType.Double and parses it back on request.
 */
package com.fenrovel.xml.protocol.action;

import unnamed.ValueType;

public class DoubleAction extends StringAction {
	public DoubleAction(double value) {
		super(ValueType.Double, String.valueOf(value));
	}

	/**
	 * Text that will not parse, or null text, yields -1, which cannot be told apart from a stored
	 * -1.0.
	 */
	public double getDoubleValue() {
		double value = -1;
		try {
			value = Double.parseDouble(getValue());
		} catch (Exception e) {
		}
		return value;
	}
}
