/*
 * Runs on the service's main handler after initialization: it processes the pending intents,
 * empties their list, and only then marks the service ready.
 */
package unnamed;

import com.selrorix.SelroRixService;

final class ServiceStartupTask implements Runnable {
  final ServiceInitTask task;
  ServiceStartupTask(ServiceInitTask task) {
    super();
    this.task = task;
  }
  @Override
  public final void run() {
	  SelroRixService.drainPendingIntents(task.service);
	  SelroRixService.getPendingIntents(task.service).clear();
	  SelroRixService.markReady(task.service);
  }
}
