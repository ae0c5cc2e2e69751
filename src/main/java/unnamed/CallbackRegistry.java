/*
 * Singleton that records, for each request id, when its callback was registered and which callback
 * it is. It starts a TimeoutScanner thread that walks these maps and reports errors through
 * handleError.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.IProtocolCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * manager for callback timeout,unite timeout
 * 
 * 
 */
public class CallbackRegistry
{
	static final ILogger LOG = LoggerFactory.getLogger(CallbackRegistry.class);

	private static CallbackRegistry INSTANCE = new CallbackRegistry();

	Map requestTimes = new HashMap();

	Map callbacks = new HashMap();

	private Lock lock = new ReentrantLock();

	/**
	 * Declared after lock because field initializers run in order; placed earlier, the scanner
	 * would receive a null lock.
	 */
	private TimeoutScanner scanner = new TimeoutScanner(this, this.lock);

	private CallbackRegistry()
	{

	}

	/**
	 * @see #CallbackRegistry()
	 */
	public static CallbackRegistry getInstance()
	{
		return INSTANCE;
	}

	/**
	 * register callback with timeout,it's system timeout, it will notice
	 * callback with {@link IProtocolCallBack#handleError()}
	 * 
	 * @see {@link TimeoutScanner}
	 */
	public final void register(String id, IProtocolCallBack callback)
	{
		// The maps and the scanning check share one reentrant lock with the scanner, and a new
		// scanner thread is started only when none is scanning.
		try
		{
			this.lock.lock();
			this.requestTimes.put(id, System.currentTimeMillis());
			this.callbacks.put(id, callback);
			if (scanner.isScanning() == false)
			{
				scanner.start();
			}
		}
		finally
		{
			this.lock.unlock();
		}
	}
}
