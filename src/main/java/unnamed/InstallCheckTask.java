/*
 * Waits three seconds and then calls AppUtils.killIfNotRunning. Any exception, including an
 * interrupt during the sleep, is only printed.
 */
package unnamed;

import com.selrorix.InstallEventReceiver;

public final class InstallCheckTask implements Runnable {
  final InstallEventReceiver receiver;
  public InstallCheckTask(InstallEventReceiver receiver) {
    super();
    this.receiver = receiver;
  }
  @Override
  public final void run() {
	try {
		Thread.sleep(3 * 1000);
		AppUtils.killIfNotRunning();
    } catch (Exception e) {
        e.printStackTrace();
    }
  }
}
