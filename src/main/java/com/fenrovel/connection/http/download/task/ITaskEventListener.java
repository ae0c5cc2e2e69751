/*
 * Extra callbacks that AbstractTask sends only to listeners implementing this subtype, for cancel,
 * create, destroy and stop.
 */
package com.fenrovel.connection.http.download.task;

public abstract interface ITaskEventListener extends ITaskListener
{
  public abstract void onCancel(Object task);

  public abstract void onCreate(Object task);

  public abstract void onDestroy(Object task);

  public abstract void onStop(Object task);
}
