/*
 * Stores an action's value as mutable text; the public constructors tag it ValueType.String, and
 * the typed subclasses pass their own tag.
 */
package com.fenrovel.xml.protocol.action;

import unnamed.ValueType;

public class StringAction extends DDAction {
	private String value;

	public StringAction() {
		this(ValueType.String, null);
	}

	public StringAction(String value) {
		this(ValueType.String, value);
	}

	/**
	 * The protected constructors let subclasses choose the tag, and the typed subclasses build on
	 * them.
	 */
	protected StringAction(ValueType type) {
		this(type, null);
	}

	protected StringAction(ValueType type, String value) {
		super(type);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
