package com.fenrovel.common.data.simple.parent;

/**
 * A method call with the domain, namespace, method name and version it is sent under.
 */
public abstract class SimpleProtocol extends SimpleMethod {

	public abstract String getDomain();

	public abstract String getMethod();

	public abstract int getVersion();

	public abstract String getXmlns();
}
