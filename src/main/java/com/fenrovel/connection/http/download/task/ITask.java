/*
 * Lifecycle operations shared by download tasks and task groups; AbstractTask implements them by
 * updating a status and notifying listeners, and DownloadTaskGroup overrides cancel and destroy.
 */
package com.fenrovel.connection.http.download.task;

import com.fenrovel.common.utils.Cross;
import com.fenrovel.connection.http.download.task.exception.TaskException;

public abstract interface ITask
  extends Cross
{
  public abstract void cancel();

  public abstract void create(ITaskListener listener);

  public abstract void destroy();

  public abstract void exception(TaskException e);

  public abstract void finish();

  public abstract String getName();

  public abstract void run();

  public abstract void setName(String name);

  public abstract void start();

  public abstract void stop();
}
