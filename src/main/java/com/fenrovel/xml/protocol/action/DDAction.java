/*
 * Base of all action values: it stores a ValueType and reports it to IAction callers as the
 * ordinal of that ValueType.
 */
package com.fenrovel.xml.protocol.action;

import android.util.Log;

import unnamed.ValueType;

public class DDAction implements IAction {

	public static void main(String args[]) {
		ActionArray array = new ActionArray();
		array.add(new StringAction("abc"));
		array.add(new BooleanAction(false));
	}

	private ValueType type;

	protected DDAction(ValueType type) {
		this.type = type;
	}

	@Override
	public int getType() {
		// A null type makes ordinal() throw, so the catch logs it and returns -1 instead of
		// propagating.
		try {
			return type.ordinal();
		} catch (Exception e) {
			Log.e("DDAction", "get type exception!!!!!!!!!!!!!!!!1");
			return -1;
		}
	}

	protected void setType(ValueType type) {
		this.type = type;
	}
}
