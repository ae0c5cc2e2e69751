/*
 * Holds a user id, a password and a type, all text, with each field tagged by its column name.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class UserInfoData extends KnownData {

	@DataField(columnName = "userid")
	private String userid;

	@DataField(columnName = "password")
	private String password;

	@DataField(columnName = "type")
	private String type;

	/**
	 * Returns null rather than a DATA_NAME constant, as ApplicationAnalysisData does.
	 */
	@Override
	public DATA_NAME getDataName() {

		return null;
	}

	public String getPassword() {

		return this.password;
	}

	public String getType() {

		return this.type;
	}

	public String getUserid() {

		return this.userid;
	}

	/**
	 * Stores the value exactly as passed; nothing here encodes or checks it.
	 */
	public void setPassword(final String password) {

		this.password = password;
	}

	public void setType(final String type) {

		this.type = type;
	}

	public void setUserid(final String userid) {

		this.userid = userid;
	}

}
