/*
 * Defines the contract every protocol offers its callers. A caller configures it with prefix,
 * namespace, action and parameters, builds a request stanza from a jid, registers a callback, and
 * turns a parsed reply into a result object.
 */
package unnamed;

import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.IProtocolParameters;

public abstract interface Protocol
{
  public abstract Stanza newRequest(String paramString);

  public abstract void registerCallback(IProtocolCallBack paramIProtocolCallBack);

  public abstract void setParameters(IProtocolParameters paramIProtocolParameters);

  @SuppressWarnings("unchecked")
public abstract Object handleResponse(XmlParser paramXmlParser);

  @Deprecated
  public abstract String getId();

  public abstract void setPrefix(String paramString);

  public abstract void setNamespace(String paramString);

  public abstract void setAction(String paramString);
}
