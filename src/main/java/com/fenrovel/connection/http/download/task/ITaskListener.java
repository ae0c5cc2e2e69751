package com.fenrovel.connection.http.download.task;

import com.fenrovel.common.utils.Cross;
import com.fenrovel.connection.http.download.task.exception.TaskException;

/**
 * Callbacks every task listener receives; the task arrives as Object, so implementations must
 * cast.
 */
public abstract interface ITaskListener extends Cross
{
  public abstract void onException(Object task, TaskException e);

  public abstract void onFinish(Object task);

  public abstract void onRun(Object task);

  public abstract void onStart(Object task);
}
