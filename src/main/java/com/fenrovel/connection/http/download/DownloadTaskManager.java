package com.fenrovel.connection.http.download;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.utils.concurrent.ThreadPoolExecutorProvider;
import com.fenrovel.common.utils.concurrent.ThreadPoolParameters;
import com.fenrovel.common.utils.concurrent.ThreadPoolTaskExecutor;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.task.ITaskEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.SegmentDownloader;
import unnamed.TaskGroupPriorityComparator;
import unnamed.TaskManagerEventListener;

/**
 * Holds the download groups, ordered by priority. A group downloads once it is started: a
 * dispatcher thread takes the first started group, asks it for its next task and that task for its
 * next segment, and runs a SegmentDownloader for the segment on the download pool.
 */
public final class DownloadTaskManager implements Runnable {
  private static final ILogger logger = LoggerFactory.getLogger(DownloadTaskManager.class);
  /** Segments that download at the same time. */
  private static final int MAX_RUNNING = 2;
  private static final int TIMEOUT = 30000;
  private static DownloadTaskManager manager;

  private final List groupList = new ArrayList();
  private final TaskGroupPriorityComparator comparator = new TaskGroupPriorityComparator(this);
  private final ITaskEventListener eventListener = new TaskManagerEventListener(this);
  private final ThreadPoolTaskExecutor executor = ThreadPoolExecutorProvider.getThreadPool(new ThreadPoolParameters("download"));
  private final AtomicInteger runningCount = new AtomicInteger();
  private final Object lock = new Object();
  private DownloadTaskGroup runningGroup;

  private DownloadTaskManager() {
  }

  public static synchronized DownloadTaskManager getManager() {
    if (manager == null) {
      manager = new DownloadTaskManager();
      Thread dispatcher = new Thread(manager, "download-dispatcher");
      dispatcher.setDaemon(true);
      dispatcher.start();
    }
    return manager;
  }

  public static ILogger getLogger() {
    return logger;
  }

  public DownloadTaskGroup addTask(DownloadTaskData taskData) {
    return addTask(taskData, DownloadTaskGroup.Priority.middle);
  }

  public DownloadTaskGroup addTask(DownloadTaskData taskData, DownloadTaskGroup.Priority priority) {
    List list = new ArrayList(1);
    list.add(taskData);
    return addTask(list, priority);
  }

  public DownloadTaskGroup addTask(List taskDatas) {
    return addTask(taskDatas, DownloadTaskGroup.Priority.middle);
  }

  /**
   * One group holding a DownloadTask per DownloadTaskData; it waits in the list until started.
   */
  public DownloadTaskGroup addTask(List taskDatas, DownloadTaskGroup.Priority priority) {
    DownloadTaskGroup group = new DownloadTaskGroup();
    group.setPriority(priority);
    for (int i = 0; i < taskDatas.size(); i++)
      group.addTask(new DownloadTask((DownloadTaskData) taskDatas.get(i)));
    group.create(this.eventListener);
    synchronized (this.groupList) {
      this.groupList.add(group);
    }
    logger.debug("[{}] [added] [{}]", group, priority);
    wakeUp();
    return group;
  }

  public void removeTask(DownloadTaskGroup group) {
    synchronized (this.groupList) {
      this.groupList.remove(group);
    }
    wakeUp();
  }

  /**
   * True while a started group waits or a segment downloads.
   */
  public boolean isRunning() {
    return (this.runningCount.get() > 0) || (getNextGroup(this) != null);
  }

  public static List getGroupList(DownloadTaskManager manager) {
    return manager.groupList;
  }

  /**
   * The started group of highest priority; groups of equal priority keep the order they came in.
   */
  public static DownloadTaskGroup getNextGroup(DownloadTaskManager manager) {
    synchronized (manager.groupList) {
      Collections.sort(manager.groupList, manager.comparator);
      for (int i = 0; i < manager.groupList.size(); i++) {
        DownloadTaskGroup group = (DownloadTaskGroup) manager.groupList.get(i);
        if (group.isStarted())
          return group;
      }
    }
    return null;
  }

  public static void runGroup(DownloadTaskManager manager, DownloadTaskGroup group) {
    manager.runningGroup = group;
    logger.debug("[run group] [{}]", group);
    manager.wakeUp();
  }

  private void wakeUp() {
    synchronized (this.lock) {
      this.lock.notifyAll();
    }
  }

  /**
   * Starts the next segment of the group's next task; false when there is none to start now.
   */
  private boolean dispatch(DownloadTaskGroup group) {
    DownloadTask task = group.getTask();
    if (task == null)
      return false;
    // resumes from the segment temp files of an earlier run
    task.checkExistSegment();
    SegmentTask segment = task.getNextTask();
    if (segment == null)
      return task.isFinished();
    HttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
    HttpConnectionParams.setSoTimeout(params, TIMEOUT);
    final SegmentDownloader downloader = new SegmentDownloader(params, segment);
    this.runningCount.incrementAndGet();
    try {
      this.executor.execute(new Runnable() {
        public void run() {
          try {
            downloader.run();
          } finally {
            runningCount.decrementAndGet();
            wakeUp();
          }
        }
      });
    } catch (RuntimeException e) {
      this.runningCount.decrementAndGet();
      logger.error("[{}] [not started]", segment);
      return false;
    }
    return true;
  }

  public void run() {
    while (true) {
      boolean dispatched = false;
      try {
        if (this.runningCount.get() < MAX_RUNNING) {
          DownloadTaskGroup group = getNextGroup(this);
          if (group != null) {
            if (group != this.runningGroup)
              runGroup(this, group);
            dispatched = dispatch(group);
          }
        }
      } catch (Exception e) {
        logger.error("[dispatch]", e);
      }
      if (!dispatched) {
        synchronized (this.lock) {
          try {
            this.lock.wait(200L);
          } catch (InterruptedException e) {
            return;
          }
        }
      }
    }
  }
}
