/*
 * Compares download task groups so that a higher priority ordinal sorts first.
 */
package unnamed;

import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;

import java.util.Comparator;

/**
 * 根据任务组优先级的比较器
 * 
 */
public final class TaskGroupPriorityComparator implements Comparator {
	
	final DownloadTaskManager manager;

	public TaskGroupPriorityComparator(DownloadTaskManager manager) {
		this.manager = manager;
	}

	/**
	 * Example: one at ordinal 0 and two at ordinal 2 gives 2, so one sorts after two; equal
	 * priorities give 0.
	 */
	public final int compare(Object o1, Object o2) {
		DownloadTaskGroup one = (DownloadTaskGroup) o1;
		DownloadTaskGroup two = (DownloadTaskGroup) o2;
		//倒序排列
		return two.getPriority().ordinal() - one.getPriority().ordinal();
	}

}
