/*
 * Session parameters built from a SimpleProtocol: its domain, xmlns and method strings are copied
 * once at construction.
 */
package com.fenrovel.xml.protocol;

import com.fenrovel.common.data.simple.parent.SimpleProtocol;

public class SimpleProtocolParameters extends SessionParameters {

    private final SimpleProtocol simpleProtocol;

    public SimpleProtocolParameters(SimpleProtocol simpleProtocol) {
        super(simpleProtocol.getDomain(), simpleProtocol.getXmlns(),
                simpleProtocol.getMethod());
        this.simpleProtocol = simpleProtocol;
    }

    public SimpleProtocol getSimpleProtocol() {
        return this.simpleProtocol;
    }


    /**
     * Read from the protocol on each call, not copied.
     */
    public int getVersion() {
        return this.simpleProtocol.getVersion();
    }
}
