/*
 * Untyped access to callback values: first value, all values, adding one.
 */
package com.fenrovel.xml.protocol;

import com.fenrovel.common.utils.Cross;

public interface ICallbackParameters extends Cross{
    Object getParameter();
    Object[] toArray();

    void addParameter(Object action);
}
