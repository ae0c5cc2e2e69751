/*
 * Lists the eight lifecycle events of a task, from create to destory.
 */
package unnamed;

/** 任务事件 */
public enum TaskEventType {
	create,
	start,
	run,
	cancel,
	finish,
	exception,
	stop,
	destory

}
