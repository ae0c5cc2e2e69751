package com.fenrovel.connection.http.download.task;

import com.fenrovel.common.utils.Cross;
import com.fenrovel.connection.http.download.task.exception.TaskException;

/**
 * Callbacks every task listener receives; the task arrives as T (Object
 * for raw listeners, which must cast).
 */
public abstract interface ITaskListener<T> extends Cross
{
  public abstract void onException(T task, TaskException e);

  public abstract void onFinish(T task);

  public abstract void onRun(T task);

  public abstract void onStart(T task);
}
