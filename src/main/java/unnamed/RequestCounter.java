/*
 * Singleton request counter on an AtomicLong starting at 1: next returns the value then
 * increments, giving 1, 2, 3 on successive calls; reset goes back to 1 and subtract adds the
 * negated amount.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * http头部 请求的计数器
 * addAndGet和数据读取是一个原子操作 
 * 采用单例
 */

public final class RequestCounter {
	private static RequestCounter instance = new RequestCounter();

	private AtomicLong counter;

	private RequestCounter() {
		counter = new AtomicLong(1);
	}

	public static RequestCounter getInstance() {
		return instance;
	}

	public final void subtract(long value) {
		counter.addAndGet(0L - value);
	}

	public final long current() {
		return counter.get();
	}

	public final void add(long value) {
		counter.addAndGet(value);
	}

	public final long next() {
		return counter.getAndIncrement();
	}

	/**
	 * 重置为1
	 */
	public final void reset() {
		counter.set(1);
	}
}
