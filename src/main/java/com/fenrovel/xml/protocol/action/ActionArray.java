/*
 * Collects DDAction values in the order they are added, under the ValueType.Array tag; size counts
 * the entries and getValues copies them out.
 */
package com.fenrovel.xml.protocol.action;

import java.util.ArrayList;
import java.util.List;

import unnamed.ValueType;

public class ActionArray extends DDAction {
	public static void main(String[] args) {
		new ActionArray().add(new LongAction(123L));
	}

	private List actions = new ArrayList();

	public ActionArray() {
		super(ValueType.Array);
	}

	public void add(DDAction action) {
		actions.add(action);
	}

	/**
	 * Returns null rather than an empty array when nothing has been added, so callers must check
	 * for null.
	 */
	public DDAction[] getValues() {
		if (actions != null && actions.size() > 0) {
			return (DDAction[]) actions.toArray(new DDAction[actions.size()]);
		}
		return null;
	}

	public int size() {
		return actions.size();
	}
}
