/*
 * Consumer loop on its own thread. It blocks on the shared PacketQueue and submits one
 * PacketDispatchTask per packet to a thread pool, so listener work runs off the queue thread.
 */
package unnamed;

import com.fenrovel.common.utils.concurrent.ThreadPoolParameters;
import com.fenrovel.common.utils.concurrent.ThreadPoolTaskExecutor;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 协议报文分发,分发报文和协议.
 * 
 * 
 */
class PacketDispatcher implements Runnable
{
	ILogger LOG = LoggerFactory.getLogger(PacketDispatcher.class);

	/**
	 * This is the same singleton queue that HttpSession hands to its connection.
	 */
	private LinkedBlockingQueue queue = PacketQueue.getInstance();

	private ThreadPoolParameters poolParameters = new ThreadPoolParameters(1, 4, 3, 32);

	private ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor(poolParameters);

	HttpSession session;

	public PacketDispatcher(HttpSession session)
	{
		this.session = session;
	}

	final void startThread()
	{
		// start thread monitor queue
		Thread thread = new Thread(this, "PacketHandler");
		thread.start();
	}

	@Override
	public void run()
	{
		try
		{
			while (true)
			{
				// take blocks until a packet arrives. The loop ends only when an exception, such
				// as an interrupt, escapes it.
				String packet = (String) this.queue.take();
				if (packet != null)
				{
					Runnable handler = new PacketDispatchTask(this, packet);
					this.executor.execute(handler);
				}
			}
		}
		catch (Exception e)
		{
			this.LOG.error("PacketHandler thread shutdown", e);
		}
	}
}
