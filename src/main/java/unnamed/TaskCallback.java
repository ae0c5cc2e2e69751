/*
 * Hooks driven in order by CallbackAsyncTask: started and finished on the UI thread, run on a
 * background thread.
 */
package unnamed;

public interface TaskCallback {

	void onTaskFinished();

	void onTaskStarted();

	void onTaskRun();
}
