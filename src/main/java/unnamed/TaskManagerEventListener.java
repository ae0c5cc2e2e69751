/*
 * Handles events from whole download task groups at manager level. A finished or destroyed group
 * is removed from the manager. Finishing, or a changeTask error, makes the manager run its next
 * group. Cancel, start, stop and run are only logged, and create does nothing. All manager access
 * goes through the DownloadTaskManager given to the constructor.
 */
package unnamed;

import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.connection.http.download.task.ITaskEventListener;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.http.download.task.exception.TaskException;

/**
 * 下载任务管理器级别的事件监听:控制队列事件
 * 
 */
public final class TaskManagerEventListener implements ITaskEventListener {
	
	final DownloadTaskManager manager;
	
	public TaskManagerEventListener(DownloadTaskManager manager) {
		this.manager = manager;
	}

	public final void onCancel(Object task) {
		final DownloadTaskGroup t = (DownloadTaskGroup) task;
		DownloadTaskManager.getLogger().debug("[{}] [cancel]", t);
	}

	public final void onCreate(Object task) {
	}

	public final void onDestroy(Object task) {
		final DownloadTaskGroup t = (DownloadTaskGroup) task;
		// A null group is skipped, so nothing is logged or removed.
		if (null != t) {
			DownloadTaskManager.getLogger().debug("[group] [{}] [destory]", t);
			this.manager.removeTask(t);
		}
	}

	/** 异常不会再广播 */
	public final void onException(Object tsk, TaskException e) {
		final DownloadTaskGroup t = (DownloadTaskGroup) tsk;
		if (TaskError.changeTask == e.getError()) {
			// On changeTask, the manager runs whatever getNextGroup returns and then this group is
			// started; any other error is only logged.
			DownloadTaskManager.runGroup(this.manager, DownloadTaskManager.getNextGroup(this.manager));
			t.start();
		}
		DownloadTaskManager.getLogger().debug("[" + t + "] [exception]", e);
	}

	/**
	 * 这里现在不广播
	 */
	public final void onFinish(Object task) {
		final DownloadTaskGroup t = (DownloadTaskGroup) task;
		DownloadTaskManager.getLogger().debug("[{}] [finished] [size:{}]", t ,DownloadTaskManager.getGroupList(this.manager).size());
		// The group count is logged once before removal and once after the next group is run.
		this.manager.removeTask(t);
		DownloadTaskManager.runGroup(this.manager, DownloadTaskManager.getNextGroup(this.manager));
		DownloadTaskManager.getLogger().debug("[{}] [finished] [size:{}]", t, DownloadTaskManager.getGroupList(this.manager).size());
	}

	public final void onRun(Object task) {
		final DownloadTaskGroup t = (DownloadTaskGroup) task;
		DownloadTaskManager.getLogger().verbose("[{}] [{}] [run] [{}]", t, t.getPriority().name(), t.getPercent());
	}

	public final void onStart(Object task) {
		final DownloadTaskGroup t = (DownloadTaskGroup) task;
		DownloadTaskManager.getLogger().debug("[{}] [started]", t);
	}

	public final void onStop(Object task) {
		final DownloadTaskGroup t = (DownloadTaskGroup) task;
		DownloadTaskManager.getLogger().debug("[{}] [stopped]", t);
	}

}
