/*
 * Adds a call target to key/value parameters: subDomain, xmlns and method are fixed at
 * construction, while a callback and a simple flag can be set later. The flag starts false and the
 * callback stays null until setCallback.
 */
package com.fenrovel.xml.protocol;

import com.fenrovel.common.utils.Cross;

public class SessionParameters extends ProtocolParameters implements Cross {
    private String method;
    private String subDomain;
    private String xmlns;
    private IProtocolCallBack callback;
    private boolean simple;

    public SessionParameters(String subDomain, String xmlns, String method) {
        super();
        this.simple = false;
        this.subDomain = subDomain;
        this.xmlns = xmlns;
        this.method = method;
    }

    public IProtocolCallBack getCallback() {
        return this.callback;
    }

    public String getMethod() {
        return this.method;
    }

    public String getSubDomain() {
        return this.subDomain;
    }

    public String getXmlns() {
        return this.xmlns;
    }

    public boolean isSimple() {
        return this.simple;
    }

    public void setCallback(IProtocolCallBack callback) {
        this.callback = callback;
    }

    public void setSimple(boolean simple) {
        this.simple = simple;
    }

}
