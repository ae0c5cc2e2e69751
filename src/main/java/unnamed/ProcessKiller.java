/*
 * Kills the current process by its own pid when run. SuicideCheckTask posts it one second after
 * finishing the root activity.
 */
package unnamed;

final class ProcessKiller implements Runnable {
  final SuicideCheckTask task;
  ProcessKiller(SuicideCheckTask task) {
    super();
    this.task = task;
  }
  @Override
  public final void run() {
      int myPid = android.os.Process
				.myPid();
		android.os.Process.killProcess(myPid);
  }
}
