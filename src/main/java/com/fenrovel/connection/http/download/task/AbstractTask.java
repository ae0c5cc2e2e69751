/*
 * Base lifecycle for tasks: most lifecycle calls record a TaskEventType status and then notify the
 * registered listeners, while run only notifies. start, run, finish and exception reach every
 * ITaskListener; cancel, stop, destroy and create's onCreate reach only ITaskEventListener
 * instances. The notifying methods are synchronized, so listener callbacks run while the task's
 * monitor is held. destroy also empties the listener set, so later events reach no one.
 */
package com.fenrovel.connection.http.download.task;

import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.http.download.task.exception.TaskException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.RunningTaskRegistry;
import unnamed.TaskEventType;

public abstract class AbstractTask extends RunningTaskRegistry
  implements ITask
{
  private long startTime;
  private String name;
  private TaskEventType status;
  /**
   * Shared with subclasses; DownloadTaskGroup exposes it through its static accessors.
   */
  protected Set listeners = new HashSet();
  private boolean forceDownload = false;
  /**
   * Set only through setRunning; no lifecycle method changes it.
   */
  private boolean running;

  protected synchronized void addListener(ITaskListener listener)
  {
    this.listeners.add(listener);
  }

  public synchronized void cancel() {
    this.status = TaskEventType.cancel;
    Iterator item = this.listeners.iterator();
    while (item.hasNext()) {
      ITaskListener eventListener = (ITaskListener)item.next();
      if ((eventListener instanceof ITaskEventListener))
        ((ITaskEventListener)eventListener).onCancel(this);
    }
  }

  public void create(ITaskListener listener)
  {
    addListener(listener);
    // onCreate runs before the status becomes create, so during the callback the task still
    // reports its previous status, which is null for a new task.
    if ((listener instanceof ITaskEventListener))
      ((ITaskEventListener)listener).onCreate(this);
    this.status = TaskEventType.create;
  }

  public synchronized void destroy() {
    this.status = TaskEventType.destory;
    Iterator item = this.listeners.iterator();
    while (item.hasNext()) {
      ITaskListener eventListener = (ITaskListener)item.next();
      if ((eventListener instanceof ITaskEventListener))
        ((ITaskEventListener)eventListener).onDestroy(this);
    }
    removeListeners();
  }

  public synchronized void exception(TaskException e) {
    // A changeTask error that arrives after finish leaves the status at finish; any other case
    // marks it exception, and listeners are told either way.
    if ((e.getError() == TaskError.changeTask) && (this.status == TaskEventType.finish))
      LoggerFactory.getLogger(AbstractTask.class).debug("[ignore exception stutus for finished]");
    else {
      this.status = TaskEventType.exception;
    }
    // A listener that throws is reported with printStackTrace, and the listeners after it are
    // skipped because the loop sits inside the try.
    try {
      Iterator item = this.listeners.iterator();
      while (item.hasNext()) {
        ITaskListener eventListener = (ITaskListener)item.next();
        eventListener.onException(this, e);
      }
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  public synchronized void finish() {
    this.status = TaskEventType.finish;
    // A copy, because a listener may drop the listeners (removeAllListeners) while it is told.
    Iterator item = new java.util.ArrayList(this.listeners).iterator();
    while (item.hasNext()) {
      ITaskListener eventListener = (ITaskListener)item.next();
      eventListener.onFinish(this);
    }
  }

  public long getActiveTime()
  {
    // Before start, startTime is 0, so this returns the current time in epoch milliseconds.
    return System.currentTimeMillis() - this.startTime;
  }

  public String getName() {
    return this.name;
  }

  public TaskEventType getStatus() {
    return this.status;
  }

  public boolean isForceDownload() {
    return this.forceDownload;
  }

  public boolean isRunning() {
    return this.running;
  }

  public boolean isStarted() {
    // Only the exact start status counts; run leaves the status alone, so this stays true until
    // another lifecycle call changes it.
    return getStatus() == TaskEventType.start;
  }

  protected synchronized void removeListeners() {
    this.listeners.clear();
  }

  public synchronized void run() {
    // Iterates the live set; unlike finish, a listener called here must not add or remove
    // listeners.
    Iterator item = this.listeners.iterator();
    while (item.hasNext()) {
      ITaskListener eventListener = (ITaskListener)item.next();
      eventListener.onRun(this);
    }
  }

  public void setForceDownload(boolean forceDownload) {
    this.forceDownload = forceDownload;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRunning(boolean running) {
    this.running = running;
  }

  /**
   * Changes the status without notifying anyone; DownloadTaskGroup.cancel relies on this.
   */
  protected void setStatus(TaskEventType status) {
    this.status = status;
  }

  public synchronized void start() {
    this.startTime = System.currentTimeMillis();
    this.status = TaskEventType.start;
    Iterator item = this.listeners.iterator();
    while (item.hasNext()) {
      ITaskListener eventListener = (ITaskListener)item.next();
      eventListener.onStart(this);
    }
  }

  public synchronized void stop() {
    this.status = TaskEventType.stop;
    Iterator item = this.listeners.iterator();
    while (item.hasNext()) {
      ITaskListener eventListener = (ITaskListener)item.next();
      if ((eventListener instanceof ITaskEventListener))
        ((ITaskEventListener)eventListener).onStop(this);
    }
  }

  public String toString()
  {
    return getClass().getSimpleName() + "." + getName();
  }
}
