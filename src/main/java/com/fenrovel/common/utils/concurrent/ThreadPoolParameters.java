/*
 * Holds the sizes and name used to build a ThreadPoolTaskExecutor; with no arguments a pool gets 4
 * core threads, 8 maximum, 5 idle seconds and a 64-slot queue.
 */
package com.fenrovel.common.utils.concurrent;

public class ThreadPoolParameters
{
  private static final int MAX_TASK_QUEUE_SIZE = 64;
  private static final int MAX_CORE_THREAD_SIZE = 4;
  private static final int MAX_THREAD_SIZE = 8;
  private static final int MAX_THREAD_IDLE_SECOND = 5;
  private int coreThreadSize = 4;
  private int threadMaxSize = 8;

  private int threadIdleSeconde = 5;

  private int queueMaxSize = 64;

  static final String DEFAULT_NAME = "default_threadPool";
  private String name = DEFAULT_NAME;

  ThreadPoolParameters()
  {
  }

  /**
   * Leaves the name at the default, so the provider files every pool built this way under the same
   * key as a null argument.
   */
  public ThreadPoolParameters(int coreThreadSize, int threadMaxSize, int threadIdleSeconde, int queueMaxSize)
  {
    this.coreThreadSize = coreThreadSize;
    this.threadMaxSize = threadMaxSize;
    this.threadIdleSeconde = threadIdleSeconde;
    this.queueMaxSize = queueMaxSize;
  }

  /**
   * Keeps the default sizes and changes only the name.
   */
  public ThreadPoolParameters(String name) {
    this.name = name;
  }

  public int getCoreThreadSize() {
    return this.coreThreadSize;
  }
  public String getName() {
    return this.name;
  }

  public int getQueueMaxSize() {
    return this.queueMaxSize;
  }

  public int getThreadIdleSeconde() {
    return this.threadIdleSeconde;
  }

  public int getThreadMaxSize() {
    return this.threadMaxSize;
  }

  public void setName(String name) {
    this.name = name;
  }
}
