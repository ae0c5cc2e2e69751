/*
 * Delivers one packet to every listener of the dispatcher's session, running on a pool thread.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

final class PacketDispatchTask implements Runnable
{

	final PacketDispatcher dispatcher;

	final String packet;

	PacketDispatchTask(PacketDispatcher dispatcher, String packet)
	{
		this.dispatcher = dispatcher;
		this.packet = packet;
	}

	@Override
	public final void run()
	{
		try
		{
			AbstractSession session = this.dispatcher.session;
			String packet = this.packet;
			Set listeners = session.listeners;
			// Listeners are called in set order. An exception from one skips the remaining
			// listeners for this packet and is logged.
			for (Iterator it = listeners.iterator(); it.hasNext();)
			{
				SessionListener listener = (SessionListener) it.next();
				listener.onMessage(session, packet);// 通知监听者
			}
		}
		catch (Exception e)
		{
			this.dispatcher.LOG.error("", e);
		}
	}
}
