/*
 * A single contract, getType, returns an int type code for action values.
 */
package com.fenrovel.xml.protocol.action;

import com.fenrovel.common.utils.Cross;

public interface IAction extends Cross {
	int getType();
}
