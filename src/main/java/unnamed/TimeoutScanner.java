/*
 * Background scanner for CallbackRegistry that shares the registry's lock. While its thread runs
 * it holds that lock, walks the registered request ids, calls handleError on matched callbacks and
 * drops them. It interrupts itself once no ids remain.
 */
package unnamed;

import com.fenrovel.xml.protocol.IProtocolCallBack;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.Lock;

final class TimeoutScanner implements Runnable
{
	private Thread thread;

	final CallbackRegistry registry;

	/**
	 * Read through isScanning under the shared lock; it is set on entry to run and cleared in
	 * run's finally.
	 */
	private boolean scanning;

	private Lock lock;

	TimeoutScanner(CallbackRegistry registry, Lock lock)
	{
		this.registry = registry;
		this.scanning = false;
		this.lock = lock;
	}

	public final boolean isScanning()
	{
		try
		{
			this.lock.lock();
			return scanning;
		}
		finally
		{
			this.lock.unlock();
		}
	}

	public final void start()
	{
		try
		{
			this.lock.lock();
			// Every call creates and starts a fresh thread.
			this.thread = new Thread(this);
			this.thread.start();
			CallbackRegistry.LOG.info("Scanning thread start!");
		}
		finally
		{
			this.lock.unlock();
		}
	}

	/**
	 * 扫描并通知callback,线程中断时退出
	 */
	@Override
	public final void run()
	{
		try
		{
			this.lock.lock();
			this.scanning = true;
			while (!Thread.interrupted())
			{
				Set keys = this.registry.requestTimes.keySet();
				for (Iterator it = keys.iterator(); it.hasNext();)
				{
					String id = (String) it.next();
					long time = ((Long) this.registry.requestTimes.get(id)).longValue();
					if (time + 30 * 1000 >= System.currentTimeMillis())
					{
						IProtocolCallBack callback = (IProtocolCallBack) this.registry.callbacks.get(id);
						this.registry.callbacks.remove(id);
						callback.handleError();
						// it.remove keeps the key-set iteration valid, whereas removing from the
						// map directly would throw ConcurrentModificationException.
						it.remove();
					}
				}
				if (this.registry.requestTimes.isEmpty())
				{
					// The self-interrupt makes the next Thread.interrupted check return true,
					// which ends the loop.
					this.thread.interrupt();
					CallbackRegistry.LOG.info("Scanning thread self empty");
				}
			}
			Thread.sleep(5 * 1000);
		}
		catch (InterruptedException e)
		{
			CallbackRegistry.LOG.info("Scanning thread shutdown ");
			return;
		}
		finally
		{
			this.scanning = false;
			this.lock.unlock();
		}
	}
}
