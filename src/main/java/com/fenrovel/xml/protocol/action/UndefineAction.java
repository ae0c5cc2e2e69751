/*
 * A StringAction tagged ValueType.Undefine, whose text starts as "undefine".
 */
package com.fenrovel.xml.protocol.action;

import unnamed.ValueType;

public class UndefineAction extends StringAction {
	public UndefineAction() {
		super(ValueType.Undefine, "undefine");
	}
}
