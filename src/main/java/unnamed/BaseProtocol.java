/*
 * Builds an IQ request for one namespace and action and parses the reply, leaving the body and the
 * reply parsing to subclasses through createBody and parseResponse. A caller sets prefix,
 * namespace, action and parameters first, then calls newRequest. The id is fixed when the instance
 * is constructed, so every request from one instance carries the same id. Callbacks live in the
 * shared ProtocolFactory map under a key built from prefix, namespace and action, so
 * registerCallback and getCallback only meet when those three fields match. handleResponse sends
 * error-typed replies to handleErrorReply and others to parseResponse, and turns any exception
 * into a null result.
 */
package unnamed;

import com.fenrovel.common.utils.exception.FenrovelException;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.IProtocolParameters;
import com.fenrovel.xml.protocol.ProtocolError;

public abstract class BaseProtocol
  implements Protocol
{
  /**
   * Used both as the constructor argument and as the IQ type in newRequest. It is private with no
   * setter here, so every request this class builds uses get.
   */
  private IqType method = IqType.get;
  private String prefix;
  /**
   * Generated once when the instance is built; reusing one instance for several requests reuses
   * this id.
   */
  private String id = new IdGenerator().nextId();
  public String namespace;
  public String action;
  protected final ILogger logger = LoggerFactory.getLogger(getClass());
  /**
   * Package-private, so SimpleDataProtocol can cast it. It stays null until setParameters is
   * called, and createBody receives it as it is.
   */
  IProtocolParameters parameters;

  /**
   * Joins prefix, namespace and action with dots and adds a trailing dot. A null prefix becomes
   * empty, but a null namespace or action is appended as the text null. For example, prefix null,
   * namespace jabber:iq:auth and action null give .jabber:iq:auth.null. as the callback key.
   */
  private String buildKey() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.prefix == null ? "" : this.prefix).append(".").append(this.namespace).append(".").append(this.action).append(".");

    return sb.toString();
  }

  protected abstract XmlWriter createBody(IProtocolParameters paramIProtocolParameters) throws FenrovelException, XmlException;

  protected int getMethodVersion()
  {
    return 0;
  }

  /**
   * Walks query, method and error, then an optional info element (code and key attributes plus its
   * text) and an optional massage element, filling a ProtocolError. The method returns null on
   * every path, so handleResponse gives null for an error reply.
   */
  public ProtocolError handleErrorReply(FailureType type, XmlParser connectionIn) throws XmlParseException
  {
    if (connectionIn.isElement("query"))
    {
      if (connectionIn.isElement("method"))
      {
        if (connectionIn.isElement("error"))
        {
          ProtocolError error = new ProtocolError();

          boolean i = connectionIn.isElement("info");
          if (i) {
            error.setCode(connectionIn.getAttribute("code"));
            error.setKey(connectionIn.getAttribute("key"));
            error.setContent(connectionIn.getText());
            connectionIn.isEndElement();
          }
          i = connectionIn.isElement("massage");
          if (i) {
            error.setMessage(connectionIn.getText());
          }
        }
      }
    }
    return null;
  }

  protected abstract Object parseResponse(XmlParser paramXmlParser) throws XmlParseException;

  /**
   * Returns null instead of throwing when building the packet fails, after logging the exception.
   */
  public final Stanza newRequest(String jid)
  {
    IqPacket iq = null;
    String tmpJid = jid;

    // With a prefix set, the part of jid before its first dot is replaced, so jid a.example.org
    // with prefix note becomes note.example.org. This runs outside the try, so jid must contain a
    // dot here; otherwise substring(-1) throws to the caller instead of giving null.
    if (this.prefix != null) {
      tmpJid = this.prefix + tmpJid.substring(tmpJid.indexOf('.'));
    }
    try
    {
      iq = new IqPacket(tmpJid, this.method);
      iq.setType(this.method);
      iq.setTo(tmpJid);
      iq.setId(this.id);
      iq.setQuery(this.namespace);
      if (this.action != null) {
        // The method element is written only when an action is set. Its version is 0 unless a
        // subclass overrides getMethodVersion.
        iq.setMethod(this.action, getMethodVersion());
      }
      // Any exception from createBody, checked or not, lands in the catch below.
      iq.append(createBody(this.parameters));
    }
    catch (Exception e) {
      this.logger.error("", e);
      iq = null;
    }
    return iq;
  }

  /**
   * Stores the callback in the shared factory under buildKey(), replacing any callback already
   * registered with the same prefix, namespace and action.
   */
  public final void registerCallback(IProtocolCallBack callBack) {
    String key = buildKey();
    ProtocolFactory.getInstance().addCallback(key, callBack);
  }

  public final void setParameters(IProtocolParameters parameters)
  {
    this.parameters = parameters;
  }

  /**
   * Looks the callback up with the same key at call time, so it reflects the latest registration
   * for these three fields, or null if there is none.
   */
  public final IProtocolCallBack getCallback()
  {
    String key = buildKey();
    return ProtocolFactory.getInstance().getCallback(key);
  }

  /**
   * Logs the start and the elapsed milliseconds. Any exception, including one from
   * handleErrorReply or parseResponse, is logged and gives null. LoginProtocol and
   * RegisterProtocol replace this method with their own parsers.
   */
  @SuppressWarnings("unchecked")
public Object handleResponse(XmlParser connectionIn)
  {
    Object rs = null;
    try {
      long start = System.currentTimeMillis();
      this.logger.info("{} start", getClass().getName());
      // An IQ of type "error" goes to handleErrorReply. Otherwise both moveNext steps must succeed
      // before parseResponse runs, or the result stays null.
      if (IqType.error.name().equals(connectionIn.getAttribute("type"))) {
        rs = handleErrorReply(FailureType.typeError, connectionIn);
      }
      else if ((connectionIn.moveNext()) && (connectionIn.moveNext()))
      {
        rs = parseResponse(connectionIn);
      }
      this.logger.info("{} end cost time:{}", getClass().getName(), Long.valueOf(System.currentTimeMillis() - start));
    } catch (Exception e) {
      this.logger.error("", e);
      rs = null;
    }
    return rs;
  }

  public final void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public final String getId() {
    return this.id;
  }

  public final void setNamespace(String namespace) {
    this.namespace = namespace;
  }

  public final void setAction(String action) {
    this.action = action;
  }
}
