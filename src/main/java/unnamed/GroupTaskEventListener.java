/*
 * Connects each download task's events to the two groups it belongs to. Start and stop keep the
 * parent group's running-task set current. Run rebuilds the parent's total size and limits how
 * often the child group's listeners hear about progress. Finish may add parsed sub-tasks to the
 * child group, and a retry or cancel error cancels the parent group. The parent's running count,
 * task count, total size and finished bytes are read and written through static DownloadTaskGroup
 * accessors, so they hold progress marks from one onRun call to the next.
 */
package unnamed;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.utils.exception.FenrovelException;
import com.fenrovel.connection.http.download.DownloadTask;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Priority;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Type;
import com.fenrovel.connection.http.download.WallpaperToFileDatasParser;
import com.fenrovel.connection.http.download.task.ITaskEventListener;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.http.download.task.exception.TaskException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 包裹任务事件监听,用以做一些关联到group的处理
 */
public final class GroupTaskEventListener implements ITaskEventListener {
	
	/**
	 * The group whose running set, progress counters and cancel these events drive.
	 */
	final DownloadTaskGroup parentGroup;
	/** 嵌套的任务 */
	private DownloadTaskGroup childGroup;
	
	private GroupTaskEventListener(DownloadTaskGroup parentGroup,
            DownloadTaskGroup childGroup) {
	    this.parentGroup = parentGroup;
	    this.childGroup = childGroup;
    }

	/**
	 * The byte argument is never read; this only delegates to the two-group constructor.
	 */
	public GroupTaskEventListener(DownloadTaskGroup parentGroup,
            DownloadTaskGroup childGroup, byte ignored) {
		this(parentGroup, childGroup);
	}

	public final void onCancel(Object task) {
		
	}

	public final void onCreate(Object task) {
		DownloadTask t = (DownloadTask) task;
		DownloadTaskGroup.getLogger(parentGroup).debug("[{}] [created]", t);
	}

	public final void onDestroy(Object task) {
		DownloadTask t = (DownloadTask) task;
		DownloadTaskGroup.getLogger(parentGroup).info("onDestory:{}", t);
		//清理group本身
		childGroup.destroy();
	}

	public final void onException(Object tsk, TaskException e) {
		DownloadTask t = (DownloadTask) tsk;
		DownloadTaskGroup.getLogger(parentGroup).info("onException:{};{}", e.getError().getOption().name(), t);
		// Only retry and cancel act; retry is handled exactly like cancel, and ignore, pause or
		// any other option is only logged.
		switch (e.getError().getOption()) {
		case retry:
		case cancel:
			try {
				// A copy, because a listener's error handling may cancel the group, which drops its
				// listeners.
				for (ITaskListener l : new ArrayList<ITaskListener>(DownloadTaskGroup.getListeners(childGroup))) {
					l.onException(this.childGroup, e);
				}
				// The parent is cancelled only after the child group's listeners have seen the
				// error.
				this.parentGroup.cancel();
			} finally {
				// In finally, so the task is destroyed even when a listener or the cancel throws.
				t.destroy();
			}
		default:
			break;
		}
	}

	public final void onFinish(Object tsk) {
		DownloadTask t = (DownloadTask) tsk;
		DownloadTaskGroup.getLogger(parentGroup).debug("[{}] [finished] [{}]", this.childGroup, this.childGroup.isFinished());
		// The finished file is parsed into more tasks for the child group, and t is run again. A
		// null parse result adds nothing and skips the rerun. A FenrovelException is reported as a
		// fileError, and the finish check below is skipped, so the group is not marked finished.
		if (t.hasSubTask()) {
			//构造一个filedata,用来组织子任务创建
			FileData fileData = new FileData();
			fileData.setHash(t.getHash());
			fileData.setPath(t.getPath());
			DownloadTaskData taskData = new DownloadTaskData();
			taskData.setFileData(fileData);
			try {
				List<DownloadTaskData> taskDatas = WallpaperToFileDatasParser.parse(taskData);
				if (null != taskDatas) {
					for (DownloadTaskData d : taskDatas) {
						this.childGroup.addTask(new DownloadTask(d));
					}
					t.run();
				}
				/** 壁纸组且优先级不高于low时发起changeTask异常事件 */
				if (DownloadTaskGroup.Type.wallpaper == this.parentGroup.getType()
						&& this.childGroup.getPriority()
								.isLessOrEquals(DownloadTaskGroup.Priority.low)) {
					// This is checked even when the parse returned null, and after any rerun of t.
					t.exception(new TaskException(TaskError.changeTask));
				}
			} catch (FenrovelException e) {
				DownloadTaskGroup.getLogger(parentGroup).info("onFinish parse failed:{};{}", t, e);
				t.exception(new TaskException(TaskError.fileError, e));
				return;
			}
		}
		// Reached when t has no sub-task or the parse succeeded.
		if (this.childGroup.isFinished()) {
			this.childGroup.finish();
		}
	}

	public final void onRun(Object task) {
		long totalSize = 0;
		/** 重新更新组的总文件大小 */
		DownloadTaskGroup.setTotalSize(parentGroup, 0);
		// The sum of getContentLength over every task in the parent's list is rebuilt on each run
		// event.
		for (int i = 0; i < DownloadTaskGroup.getTaskList(parentGroup).size(); i++) {
			totalSize += ((DownloadTask) DownloadTaskGroup.getTaskList(parentGroup).get(i)).getContentLength();
		}
		DownloadTaskGroup.setTotalSize(parentGroup, totalSize);
		// The child group's percent drives both notification branches below.
		final int percent = childGroup.getPercent();
		/** 下载量超过上次记录的阈值就通知,阈值每次增加50k */
		DownloadTaskGroup.getLogger(this.parentGroup).debug("[{}] [{}] [{}] [{}] [{}] [{}]",
				this.childGroup, percent, DownloadTaskGroup.getTaskCount(this.parentGroup),
				DownloadTaskGroup.getTotalSize(this.parentGroup),
				DownloadTaskGroup.getFinishedBytes(this.parentGroup),
				percent * DownloadTaskGroup.getTotalSize(this.parentGroup) / 100);
		/*
		 * 当前百分比大于90小于100并且大于已经记录过的百分比，或者任务完成百分比不小于任务计数
		 */
		if (((percent > 90 && percent < 100 && percent > DownloadTaskGroup.getRunningCount(this.parentGroup)) || (percent >= DownloadTaskGroup.getTaskCount(this.parentGroup)))) {
			// Example: with taskCount 30 and percent 32, runningCount becomes 32 and taskCount 42,
			// so the next notice here needs 42 percent or a value from 91 to 99 above 32.
			DownloadTaskGroup.setRunningCount(parentGroup, percent);
			
			DownloadTaskGroup.setTaskCount(parentGroup, percent + 10);
			// At percent 95, taskCount 105 is cut to 100, so 100 still passes the check. At 100 it
			// becomes 110 and is kept, so a repeated 100 matches neither branch and notifies only
			// once.
			if (DownloadTaskGroup.getTaskCount(parentGroup) > 100 && percent < 100) {
				DownloadTaskGroup.setTaskCount(parentGroup, 100);
			}
			// This branch notifies the child's getListeners set, while the byte branch below
			// notifies getEventListeners.
			for (ITaskListener l : (Set<ITaskListener>) DownloadTaskGroup.getListeners(this.childGroup)) {
				l.onRun(this.childGroup);
			}
		} else if (((percent * DownloadTaskGroup.getTotalSize(this.parentGroup) / 100) > DownloadTaskGroup.getFinishedBytes(this.parentGroup)) && percent < 100 && percent > DownloadTaskGroup.getRunningCount(this.parentGroup)) {
			DownloadTaskGroup.setRunningCount(parentGroup, percent);
				// Example: totalSize 1,000,000 at percent 20 implies 200,000 bytes. With the mark
				// at 150,000 and runningCount 15, runningCount becomes 20 and the mark becomes
				// 251,200, which is 200,000 plus 51,200.
				DownloadTaskGroup.setFinishedBytes(parentGroup, (long) (int) (percent * DownloadTaskGroup.getTotalSize(this.parentGroup) / 100 + 50 * 1024));
			for (ITaskListener l : (Set<ITaskListener>) DownloadTaskGroup.getEventListeners(this.childGroup)) {
				l.onRun(this.childGroup);
			}
		}
	}

	public final void onStart(Object task) {
		DownloadTask t = (DownloadTask) task;
		DownloadTaskGroup.getLogger(this.parentGroup).debug("[{}] [started]", t);
		// onStop removes the task again, so the parent's set holds tasks between start and stop.
		this.parentGroup.addRunningTask(t);
	}

	public final void onStop(Object task) {
		DownloadTask t = (DownloadTask) task;
		this.parentGroup.removeRunningTask(t);
	}

}
