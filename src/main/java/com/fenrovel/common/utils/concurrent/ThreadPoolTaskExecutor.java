/*
 * Wraps a ThreadPoolExecutor fed by a bounded ArrayBlockingQueue, passes task submission through
 * to it and reports its counters as plain or HTML text. Worker threads come from a
 * NamedThreadFactory given this executor and the parameters. A static map, shared by every
 * instance, records per thread the time a listener was registered; addThreadListener fills it and
 * remvoeThreadListener clears it.
 */
package com.fenrovel.common.utils.concurrent;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.NamedThreadFactory;

public class ThreadPoolTaskExecutor
{
  private static final ILogger log = LoggerFactory.getLogger(ThreadPoolExecutor.class);
  private ThreadPoolExecutor executor;
  private ArrayBlockingQueue queue;
  private static ConcurrentHashMap threads = new ConcurrentHashMap();

  public ThreadPoolTaskExecutor(ThreadPoolParameters parameters) {
    // Queue capacity decides when extra threads start. With the defaults, 4 tasks run on core
    // threads, the next 64 wait in the queue and the next 4 start threads up to the maximum of 8.
    // One more task is rejected by the executor's default policy with RejectedExecutionException.
    this.queue = new ArrayBlockingQueue(parameters.getQueueMaxSize());
    NamedThreadFactory threadFactory = new NamedThreadFactory(this, parameters);
    this.executor = new ThreadPoolExecutor(parameters.getCoreThreadSize(), parameters.getThreadMaxSize(), parameters.getThreadIdleSeconde(), TimeUnit.SECONDS, this.queue, threadFactory);
  }

  public void addThreadListener(String name)
  {
    // Acts on the calling thread, so it belongs inside the running task. An empty name keeps the
    // thread's current name, and a second call overwrites the recorded time.
    try {
      if (!StringUtils.isEmpty(name)) {
        Thread.currentThread().setName(name);
      }
      threads.put(Thread.currentThread(), Long.valueOf(System.currentTimeMillis()));
    } catch (Exception ex) {
      log.error("register thread listener error", ex);
    }
  }

  public void execute(Runnable runnable) {
    this.executor.execute(runnable);
  }

  public Future executeTask(Callable callable) {
    // An exception thrown by the callable is kept in the Future and surfaces from get(). Under
    // execute it reaches the worker thread instead.
    return this.executor.submit(callable);
  }

  public int getActive() {
    return this.executor.getActiveCount();
  }

  public String getHtmlThreadPoolStatus() {
    StringBuffer buff = new StringBuffer();

    buff.append("<p>Thread pool status:");
    buff.append("<br>active:").append(this.executor.getActiveCount());
    buff.append("<br>poll:").append(this.executor.getPoolSize());
    buff.append("<br>core:").append(this.executor.getCorePoolSize());
    buff.append("<br>task:").append(this.executor.getTaskCount());
    buff.append("<br>complete:").append(this.executor.getCompletedTaskCount());
    buff.append("<br>queue:").append(this.queue.size());
    return buff.toString();
  }

  public String getThreadPoolStatus() {
    StringBuffer buff = new StringBuffer();

    buff.append("[Thread pool status] ");
    buff.append("[active:").append(this.executor.getActiveCount()).append("] ");
    buff.append("[poll:").append(this.executor.getPoolSize()).append("] ");
    buff.append("[core:").append(this.executor.getCorePoolSize()).append("] ");
    buff.append("[task:").append(this.executor.getTaskCount()).append("] ");
    buff.append("[complete:").append(this.executor.getCompletedTaskCount()).append("] ");
    buff.append("[queue:").append(this.queue.size()).append("]");
    return buff.toString();
  }

  public boolean isDeactive() {
    return this.executor.getActiveCount() == 0;
  }

  public boolean isFree() {
    // True while fewer tasks run than there are core threads, e.g. 3 active with 4 core; the
    // active count is only an estimate.
    return this.executor.getActiveCount() < this.executor.getCorePoolSize();
  }

  public void remvoeThreadListener() {
    try {
      threads.remove(Thread.currentThread());
    } catch (Exception ex) {
      log.error("unregister thread listener error", ex);
    }
  }

  public void shutdown() {
    // Stops new submissions while queued tasks still run, and returns without waiting for them.
    if (this.executor != null)
      this.executor.shutdown();
  }
}
