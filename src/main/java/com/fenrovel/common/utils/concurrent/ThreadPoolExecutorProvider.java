/*
 * Caches one ThreadPoolTaskExecutor per pool name in a static map and builds it on the first
 * request.
 */
package com.fenrovel.common.utils.concurrent;

import java.util.HashMap;
import java.util.Map;

public class ThreadPoolExecutorProvider {
	private static Map threadPoolMaps = new HashMap();

	private static ThreadPoolTaskExecutor createThreadPool(ThreadPoolParameters parameters) {
		return new ThreadPoolTaskExecutor(parameters == null ? new ThreadPoolParameters() : parameters);
	}

	/**
	 * Synchronized so that concurrent first requests for one name build a single pool. A later
	 * call with the same name but other sizes gets the first pool unchanged.
	 */
	public static synchronized ThreadPoolTaskExecutor getThreadPool(ThreadPoolParameters parameters) {
		String threadPoolName = parameters == null ? "default_threadPool" : parameters.getName();
		if (!threadPoolMaps.containsKey(threadPoolName)) {
			threadPoolMaps.put(threadPoolName, createThreadPool(parameters));
		}
		return (ThreadPoolTaskExecutor) threadPoolMaps.get(threadPoolName);
	}
}
