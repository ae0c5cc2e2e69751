/*
 * Receives a protocol call's outcome: a parameter list, a SimpleData result, or an error with no
 * details.
 */
package com.fenrovel.xml.protocol;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.utils.Cross;

public interface IProtocolCallBack extends Cross{

    void handle(ICallbackParameters parameters);

    void handleError();

    void handleSimpleData(SimpleData result);
}
