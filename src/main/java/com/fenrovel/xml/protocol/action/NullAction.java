/*
 * A StringAction tagged ValueType.Null, whose text starts as null.
 */
package com.fenrovel.xml.protocol.action;

import unnamed.ValueType;

public class NullAction extends StringAction {
	public NullAction() {
		super(ValueType.Null);
	}
}
