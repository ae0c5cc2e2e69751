/*
 * Logs each stage of a statistics send. It counts down the task's latch on finish or on exception,
 * so the waiting UaSendTask is released either way; onStart does not count down.
 */
package unnamed;

import com.fenrovel.connection.statistics.UaCallBack;
import com.selrorix.SelroRixService;

final class UaSendCallback implements UaCallBack {
  final UaSendTask task;
  UaSendCallback(UaSendTask task) {
    super();
    this.task = task;
  }
  @Override
  public final void onException() {
	  SelroRixService.getLogger().info("[selrorixService]UA send exception");
	  task.doneLatch.countDown();
  }
  @Override
  public final void onFinish() {
	  SelroRixService.getLogger().info("[selrorixService]UA send finish");
	  task.doneLatch.countDown();
  }
  @Override
  public final void onStart() {
	 SelroRixService.getLogger().info("[selrorixService]UA sending");
  }
}
