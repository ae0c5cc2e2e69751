/*
 * Session listener that turns iq reply packets into results. It reads the id, the sender, the
 * query namespace and an optional method name, then builds the matching protocol. It binds and
 * consumes the waiter's callback, parses the response, and stores the result in WeakResultTable to
 * wake the waiting caller.
 */
package unnamed;

import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.xml.protocol.IProtocolCallBack;

/**
 * service listener
 * 
 * 
 */
final class ServiceListener implements SessionListener
{
	final ServiceQueryHandler owner;

	ServiceListener(ServiceQueryHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onMessage(Session session, String packet)
	{
		// 监听器中做解析并给出结果
		try
		{
			BinaryXmlParser parser = new BinaryXmlParser(packet);
			// Packets other than iq are ignored.
			if (parser.isTag(StanzaType.iq.name()) == false)
			{
				return;
			}

			String id = parser.getAttribute("id");
			// Only ids with a callback entry are handled; registerWaiter adds that entry even when
			// the callback is null.
			if (owner.resultTable.hasCallback(id))
			{
				String from = parser.getAttribute("from");
				String subDomain = null;
				// A sender that differs from the session's domain names a subdomain: "sub.x" gives
				// "sub", and a name with no dot is used whole.
				if (from != null && !from.equals(session.getDomain()))
				{
					int dot = from.indexOf(".");
					subDomain = dot >= 0 ? from.substring(0, dot) : from;
				}
				String xmlns = parser.getNamespace("query");
				String method = null;
				if (parser.isElement("method"))
				{
					method = parser.getAttribute("name");
					parser.isEndElement();
				}
				parser.isEndElement();
				Protocol protocol = ProtocolFactory.getInstance().createProtocol(subDomain, xmlns, method, false);
				IProtocolCallBack callback;
				// Removing the callback here binds it to at most one response.
				callback = owner.resultTable.removeCallback(id);// 绑定callback
				if (callback != null)
				{
					protocol.registerCallback(callback);
				}
				Object result = protocol.handleResponse(parser);// parse
				if (!StringUtils.isEmpty(id))// runtime check
				{
					ServiceQueryHandler.LOG.debug("{}:get result:{}", session.getId(), result);
					owner.resultTable.putResult(id, result);// 存入出口表
				}
				else
				{
					ServiceQueryHandler.LOG.debug("{}:no id", session.getId());
				}
			}
			else
			{
				ServiceQueryHandler.LOG.error("WeakResultTable don't contains id:{}", id);
			}
		}
		catch (XmlParseException e)
		{
			ServiceQueryHandler.LOG.error("", e);
		}
	}
}
