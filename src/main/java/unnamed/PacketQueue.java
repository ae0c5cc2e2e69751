/*
 * Process-wide unbounded packet queue shared by the HTTP connection and PacketDispatcher. The
 * private constructor keeps it to one instance.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 协议报文队列
 * 
 * 
 */
final class PacketQueue extends LinkedBlockingQueue
{
	private static final long serialVersionUID = 4645622937070982373L;

	private static LinkedBlockingQueue INSTANCE = new PacketQueue();

	private PacketQueue()
	{

	}

	static LinkedBlockingQueue getInstance()
	{
		return INSTANCE;
	}
}
