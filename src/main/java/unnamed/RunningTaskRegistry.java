/*
 * Keeps a set of running tasks and a set of task names, both static, so every instance shares the
 * same contents. Tasks are matched by their equals and hashCode. Each Object overload casts to
 * ITask and delegates, so an argument that is not an ITask throws ClassCastException.
 */
package unnamed;

import com.fenrovel.connection.http.download.task.ITask;

import java.util.HashSet;
import java.util.Set;

/**
 * 运行任务的维护
 * 
 */
public abstract class RunningTaskRegistry {
	
	private static Set runningTasks;
	private static Set runningTaskNames;
	
	static {
		runningTasks = new HashSet();
		runningTaskNames = new HashSet();
	}

	public void addRunningTask(ITask task) {
		runningTasks.add(task);
		//在队列里面的任务也不再放在任务名字集合
		runningTaskNames.remove(task.getName());
	}

	public void addRunningTask(Object task) {
		this.addRunningTask((ITask) task);
	}

	public boolean containRunningTask(ITask task) {
		return runningTasks.contains(task);
	}

	public boolean containRunningTask(Object task) {
		return this.containRunningTask((ITask) task);
	}
	
	/**
	 * 判断是否有同样名字的任务正在运行
	 */
	public boolean containSameRunningTask(String name) {
		return runningTaskNames.contains(name);
	}
	
	public int getSize() {
		return runningTasks.size();
	}

	public boolean removeRunningTask(ITask task) {
		return runningTasks.remove(task);
	}

	public boolean removeRunningTask(Object task) {
		return removeRunningTask((ITask)task);
	}

}
