/*
 * Groups download tasks into one parent task that can be cancelled, measured and asked for the
 * next child to run. addTask registers each child once per path, adds its positive content length
 * to a running total and passes it the group's one shared event listener through create. getTask
 * chooses which child goes next, and getPercent and getFinishedSize add up the children's
 * progress. cancel cancels every child before destroy clears both the child list and the path set.
 * The public static methods read and write the group's counters and listener set from outside an
 * instance.
 */
package com.fenrovel.connection.http.download;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.task.AbstractTask;
import com.fenrovel.connection.http.download.task.ITask;
import com.fenrovel.connection.http.download.task.ITaskEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.GroupTaskEventListener;
import unnamed.TaskEventType;

public class DownloadTaskGroup extends AbstractTask {
  private ILogger logger = LoggerFactory.getLogger(DownloadTaskGroup.class);
  private DownloadTaskGroup.Type type;
  private String groupId;
  private DownloadTaskGroup.Priority priority = DownloadTaskGroup.Priority.middle;
  /**
   * One listener instance is shared by every child; addTask hands it to each child's create.
   */
  private ITaskEventListener eventListener = new GroupTaskEventListener(this, this, (byte) 0);
  /**
   * Sum of the content lengths of added children that reported a positive length; truncated
   * children add nothing.
   */
  private long totalSize = 0L;
  /**
   * In the code shown, taskCount, runningCount and finishedBytes change only through the static
   * setters below.
   */
  private int taskCount = 0;
  private int runningCount = 0;
  private long finishedBytes = 0L;
  /**
   * Child DownloadTask objects in insertion order; taskPaths holds their paths so each path is
   * added once, and destroy clears both together.
   */
  private List tasks = new ArrayList();
  private Set taskPaths = new HashSet();

  DownloadTaskGroup() {
  }

  // Accessors used by the group's task event listener.
  public static int setRunningCount(DownloadTaskGroup group, int runningCount) {
    group.runningCount = runningCount;
    return runningCount;
  }

  public static long setTotalSize(DownloadTaskGroup group, long totalSize) {
    group.totalSize = totalSize;
    return totalSize;
  }

  public static ILogger getLogger(DownloadTaskGroup group) {
    return group.logger;
  }

  public static int setTaskCount(DownloadTaskGroup group, int taskCount) {
    group.taskCount = taskCount;
    return taskCount;
  }

  public static long setFinishedBytes(DownloadTaskGroup group, long finishedBytes) {
    group.finishedBytes = finishedBytes;
    return finishedBytes;
  }

  public static Set getListeners(DownloadTaskGroup group) {
    return group.listeners;
  }

  public static List getTaskList(DownloadTaskGroup group) {
    return group.tasks;
  }

  public static int getTaskCount(DownloadTaskGroup group) {
    return group.taskCount;
  }

  public static long getTotalSize(DownloadTaskGroup group) {
    return group.totalSize;
  }

  public static long getFinishedBytes(DownloadTaskGroup group) {
    return group.finishedBytes;
  }

  public static int getRunningCount(DownloadTaskGroup group) {
    return group.runningCount;
  }

  public static Set getEventListeners(DownloadTaskGroup group) {
    return group.listeners;
  }

  public static Set getRegisteredListeners(DownloadTaskGroup group) {
    return group.listeners;
  }

  public final DownloadTaskGroup.Priority getPriority() {
    return this.priority;
  }

  public void addTask(DownloadTask downloadTask) {
    // A task whose path is already present is ignored, even if it is a different object.
    if ((downloadTask != null) && (!this.taskPaths.contains(downloadTask.getPath()))) {
      // An unknown or zero length marks the child truncated, which makes getTask prefer it; for
      // example, a child of length 0 is flagged, while one of 4096 adds 4096 to totalSize.
      if (downloadTask.getContentLength() <= 0L)
        downloadTask.setTruncated(true);
      else {
        this.totalSize += downloadTask.getContentLength();
      }
      this.tasks.add(downloadTask);
      this.taskPaths.add(downloadTask.getPath());
      // The child is already listed and its path recorded before create notifies the group's
      // listener.
      downloadTask.create(this.eventListener);
    }
  }

  public void addTask(ITask task) {
    // Throws ClassCastException for any ITask that is not a DownloadTask.
    addTask((DownloadTask) task);
  }

  public void cancel() {
    // Sets the status directly instead of calling super.cancel, so the group's own listeners get
    // no onCancel; each child's cancel still notifies that child's listeners, including the group
    // listener.
    setStatus(TaskEventType.cancel);
    for (int item = 0; item < this.tasks.size(); item++)
      ((DownloadTask) this.tasks.get(item)).cancel();
    // destroy then sends onDestroy to the group's event listeners, drops them and empties the
    // child list and path set.
    destroy();
  }

  public boolean contains(DownloadTask downloadTask) {
    // Matches either the same object or any child with the same path, the same test addTask uses
    // to reject duplicates.
    return (downloadTask != null) && ((this.tasks.contains(downloadTask)) || (this.taskPaths.contains(downloadTask.getPath())));
  }

  public void destroy() {
    super.destroy();
    this.tasks.clear();
    this.taskPaths.clear();
    this.logger.debug("[{}] [destroy]", this);
  }

  public long getFinishedSize() {
    long finishedSize = 0L;
    for (int item = 0; item < this.tasks.size(); item++) {
      DownloadTask segment = (DownloadTask) this.tasks.get(item);
      long finishedBytes = segment.getFinished();
      finishedSize += finishedBytes;
    }
    return finishedSize;
  }

  public String getId() {
    return this.groupId;
  }

  public String getName() {
    StringBuilder name = new StringBuilder();
    // With type apk and id 42 this yields apk-42; with a type but no id or name it yields apk-;
    // with nothing set it falls back to super.getName(), which may be null.
    if (this.type != null)
      name.append(this.type.name()).append("-");
    if (this.groupId != null)
      name.append(this.groupId);
    else if (super.getName() != null)
      name.append(super.getName());
    return name.length() > 0 ? name.toString() : super.getName();
  }

  public int getPercent() {
    return getPercent(false);
  }

  /**
   * With flag set, each child runs checkExistSegment before its sizes are read. The result is 1
   * when the total is 0 or finished exceeds total; otherwise values below 5 become 5. For
   * example, 3 of 400 bytes gives 0, reported as 5, and 200 of 400 gives 50.
   */
  public int getPercent(boolean flag) {
    long finishedSize = 0L;
    long totalSize = 0L;
    // Totals are rebuilt from the children on each call rather than read from the totalSize field,
    // so a child's non-positive length is summed as reported.
    for (int item = 0; item < this.tasks.size(); item++) {
      DownloadTask segment = (DownloadTask) this.tasks.get(item);
      if (flag)
        segment.checkExistSegment();
      long segLength = segment.getContentLength();
      totalSize += segLength;
      finishedSize += segment.getFinished();
    }
    int percent = 1;
    if ((finishedSize <= totalSize) && (totalSize > 0L)) {
      percent = (int) (100L * finishedSize / totalSize);
      if (percent < 5)
        percent = 5;
    }
    return percent;
  }

  public DownloadTask getTask() {
    DownloadTask task = null;
    try
    {
      // A child is eligible when containRunningTask accepts it or containSameRunningTask finds
      // nothing under its name.
      for (DownloadTask t : (List<DownloadTask>) this.tasks) {
        if ((containRunningTask(t)) || (!containSameRunningTask(t.getName()))) {
          // The first eligible truncated child is taken at once; otherwise the first eligible
          // child for which isFinished and isToFinished are both false is kept while the loop goes
          // on looking for a truncated one.
          if (t.isTruncated()) {
            this.logger.debug("[load truncated task] [{}]", t);
            task = t;
            break;
          }
          if ((task == null) && ((!t.isFinished()) && (!t.isToFinished()))) {
            this.logger.debug("[load unfinished task] [{}]", t);
            task = t;
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any failure while scanning yields null, and setBigTask is skipped.
      task = null;
      this.logger.debug("[load task] [{}]", task);
      return task;
    }
    // Only ad and apk groups mark the chosen child with setBigTask.
    if ((task != null) && ((getType() == DownloadTaskGroup.Type.ad) || (getType() == DownloadTaskGroup.Type.apk)))
      task.setBigTask();
    this.logger.debug("[load task] [{}]", task);
    return task;
  }

  public ITask getNextTask() {
    return getTask();
  }

  public DownloadTask[] getTasks() {
    return (DownloadTask[]) this.tasks.toArray(new DownloadTask[this.tasks.size()]);
  }

  public DownloadTaskGroup.Type getType() {
    return this.type;
  }

  public boolean isFinished() {
    // An empty group counts as finished.
    boolean isFinished = true;
    for (int item = 0; item < this.tasks.size(); item++) {
      DownloadTask segment = (DownloadTask) this.tasks.get(item);
      if (segment.isFinished()) {
        continue;
      }
      isFinished = false;
      break;
    }

    return isFinished;
  }

  public boolean isSingleTask() {
    // Only thumbnail groups report themselves as single-task.
    return this.type == DownloadTaskGroup.Type.thumbnail;
  }

  public void removeAllListeners() {
    removeListeners();
  }

  public void setId(String id) {
    this.groupId = id;
  }

  public void setPriority(DownloadTaskGroup.Priority priority)
  {
    this.priority = priority;
  }

  public void setType(DownloadTaskGroup.Type type)
  {
    this.type = type;
  }

	public static enum Type
	{
	  wallpaper, thumbnail, ad, apk, update;
	}

	public static enum Priority
	{
	  lowest, low, middle, high, highest;

	  public final boolean isLessOrEquals(Priority p)
	  {
	    // Compares by declaration order, from lowest to highest; for example,
	    // low.isLessOrEquals(high) is true and highest.isLessOrEquals(middle) is false.
	    return ordinal() <= p.ordinal();
	  }
	}
}
