/*
 * Runs on the Timer's thread once the delay ends and only posts a SuicideCheckTask to the
 * monitor's handler, so the check itself runs on the main thread.
 */
package unnamed;

import java.util.TimerTask;

public final class SuicideTimerTask extends TimerTask {
  final ActivityLifecycleMonitor monitor;
  public SuicideTimerTask(ActivityLifecycleMonitor monitor) {
    super();
    this.monitor = monitor;
  }
  @Override
  public final void run() {
	  monitor.logger.debug("SuiciderTask run()");
      monitor.handler.post(new SuicideCheckTask(monitor));
  }
}
