/*
 * Interface through which protocols register and look up callbacks by key, and through which
 * callers create a configured Protocol for a host, namespace and action.
 */
package unnamed;

import com.fenrovel.xml.protocol.IProtocolCallBack;

public abstract interface ProtocolManager
{
  public abstract IProtocolCallBack getCallback(String paramString);

  public abstract Protocol createProtocol(String paramString1, String paramString2, String paramString3, boolean paramBoolean);

  public abstract void addCallback(String paramString, IProtocolCallBack paramIProtocolCallBack);
}
