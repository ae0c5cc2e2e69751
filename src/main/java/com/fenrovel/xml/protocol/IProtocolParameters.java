/*
 * Service parameters used for protocol calls, plus one shared key constant.
 */
package com.fenrovel.xml.protocol;

import com.fenrovel.core.service.IServiceParameters;

public interface IProtocolParameters extends IServiceParameters {
    public static final String DEFAULT_PARAMETER = "default_parameter";
}
