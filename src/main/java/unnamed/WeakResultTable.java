/*
 * Singleton meeting point between a request and its reply, guarded by one lock. registerWaiter
 * stores a sentinel for a ResultWaiter, and putResult swaps in the result by id and signals any
 * condition. awaitResult waits on a condition of that lock until the sentinel is replaced or the
 * waiter's timeout runs out. Callbacks are kept by id alongside, so ServiceListener can check for
 * them and take them once. Results and conditions live in weak maps keyed by the waiter, so an
 * entry lapses once nothing else holds its waiter.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.IProtocolCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * concurrent weak result table,it used regsiter waiter and get result from it.
 * and it has timeout auto result cancel facility
 * 
 */
public class WeakResultTable
{

	private static final ILogger LOG = LoggerFactory.getLogger(WeakResultTable.class);

	private static WeakResultTable INSTANCE = new WeakResultTable();

	// result哨兵对象,用来表示结果已经注册但是还未获取
	private TableSentinel sentinel;

	{
		// One sentinel instance serves all waiters, and awaitResult tests for it with instanceof.
		this.sentinel = new TableSentinel(this);
	}

	private CallbackRegistry callbackRegistry;

	{
		this.callbackRegistry = CallbackRegistry.getInstance();
	}

	private Lock lock = new ReentrantLock();

	/**
	 * Maps request id to callback, and null values are allowed. A key is present from
	 * registerWaiter until removeCallback.
	 */
	private HashMap callbacks = new HashMap();

	/**
	 * Keyed by ResultWaiter identity, since that class doesn't override equals, so two waiters
	 * with the same id are separate entries.
	 */
	private WeakHashMap results = new WeakHashMap();

	private WeakHashMap conditions = new WeakHashMap();

	private WeakResultTable()
	{

	}

	/**
	 * return single instance.
	 * 
	 */
	public static WeakResultTable getInstance()
	{
		return INSTANCE;
	}

	/**
	 * extract and remove callback
	 * 
	 */
	public final IProtocolCallBack removeCallback(String id)
	{
		// Returns null both when the id is absent and when a null callback was stored for it.
		IProtocolCallBack callback = null;
		try
		{
			this.lock.lock();
			callback = (IProtocolCallBack) this.callbacks.get(id);
			this.callbacks.remove(id);
		}
		finally
		{
			this.lock.unlock();
		}
		return callback;
	}

	/**
	 * 
	 * get result for waiter blockingly,the callback state may change,it also
	 * can access state by {@link #hasCallback(String)}
	 * 
	 * @param waiter
	 *            specific waiter
	 * @return result
	 * @throws InterruptedException
	 *             if this thread interrupted by others
	 * @throws TimeoutException
	 *             if {@link #awaitResult(ResultWaiter)} cost more than
	 *             {@link ResultWaiter#timeoutMillis}.
	 * @see {@link ResultWaiter#timeoutMillis}
	 */
	public final Object awaitResult(ResultWaiter waiter) throws InterruptedException,
			TimeoutException, ResultParseException
	{
		Object result = null;
		try
		{
			this.lock.lock();
			// An unregistered waiter is only logged, and null is returned.
			if (this.results.containsKey(waiter))
			{
				result = this.results.get(waiter);// 查询结果状态
				if (result instanceof TableSentinel)// 如果是哨兵对象
				{
					LOG.info("result is't ready,wait for result coming");
					// A condition of the shared lock: awaiting releases the lock, so putResult can
					// enter and signal.
					Condition condition = this.lock.newCondition();
					this.conditions.put(waiter, condition);// 将同步条件缓存
					// 等待同步条件被解锁.
					long nanos = TimeUnit.MILLISECONDS.toNanos(waiter.timeoutMillis);
					// The loop covers spurious wakeups. awaitNanos returns the time left, so the
					// default 30000 ms starts at 30,000,000,000 ns and counts down on each wake.
					while (nanos > 0 && this.results.get(waiter) instanceof TableSentinel)
					{
						nanos = condition.awaitNanos(nanos);
					}
					if (!(this.results.get(waiter) instanceof TableSentinel))
					{
						LOG.info("Id : {} get result after waiting!", waiter.id);
						result = this.results.get(waiter);
						this.results.remove(waiter);
						this.conditions.remove(waiter);
					}
					else
					{
						throw new TimeoutException("result timeout");
					}
				}
				else
				{
					// The result arrived before this call, so no condition was made; the entry
					// stays in results until its waiter is collected.
					LOG.info("result is ready,return directly");
				}
			}
			else
			{
				LOG
						.error("waiterMap dos't contain specific waiter,Must first register  waiter by regWaiter(ResultWaiter waiter)");
			}
		}
		finally
		{
			this.lock.unlock();
		}
		return result;
	}

	/**
	 * 给定id注册结果，将会导致同步阻塞结束。
	 * 
	 */

	public final void putResult(String id, Object result)
	{
		try
		{
			this.lock.lock();
			Set waiters = this.results.keySet();
			for (Iterator it = waiters.iterator(); it.hasNext();)
			{
				ResultWaiter waiter = (ResultWaiter) it.next();
				// Waiters are matched by id string, and only the first match gets the result.
				if (waiter.id.equals(id))
				{
					this.results.put(waiter, result);
					// No condition means no caller is waiting yet; awaitResult later returns the
					// stored result without blocking.
					if (this.conditions.containsKey(waiter))
					{
						Condition condition = (Condition) this.conditions.get(waiter);
						LOG.info("[id :{} ] unlock", id);
						condition.signal();
					}
					else
					{
						LOG.info("[id :{} ]Did not find the specified condition ,can't unlock",
								id);
					}
					return;
				}
			}
			LOG.info("[id :{} ]Did not find the specified waiter from waiterMap ,can't unlock",
					id);
		}
		finally
		{
			this.lock.unlock();
		}
	}

	/**
	 * register result waiter,for async.
	 * 
	 * @param waiter
	 *            id used as unique.
	 */
	final void registerWaiter(ResultWaiter waiter)
	{
		try
		{
			this.lock.lock();
			LOG.info("waiter reg . id = {}", waiter.id);
			this.results.put(waiter, this.sentinel);
			// callback
			this.callbacks.put(waiter.id, waiter.callback);
			// Only a non-null callback is passed to CallbackRegistry, whose lock is then taken
			// while this table's lock is held.
			if (waiter.callback != null)
			{
				this.callbackRegistry.register(waiter.id, waiter.callback);
			}
		}
		finally
		{
			this.lock.unlock();
		}
	}

	/**
	 * callback state通过此方法检查
	 */
	public final boolean hasCallback(String id)
	{
		try
		{
			this.lock.lock();
			return this.callbacks.containsKey(id);
		}
		finally
		{
			this.lock.unlock();
		}
	}
}
