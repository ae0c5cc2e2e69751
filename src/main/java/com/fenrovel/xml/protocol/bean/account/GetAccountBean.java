/*
 * Holds one final, untyped list that callers fill and read through getMsg.
 */
package com.fenrovel.xml.protocol.bean.account;

import java.util.ArrayList;
import java.util.List;

public class GetAccountBean {
	private final List msg = new ArrayList();

	public List getMsg() {
		return msg;
	}
}
