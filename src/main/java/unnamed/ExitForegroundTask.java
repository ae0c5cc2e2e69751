/*
 * Runnable that calls exitForeground on the activity when run, so the call can be posted or
 * delayed.
 */
package unnamed;

import com.selrorix.FenrovelActivity;

public final class ExitForegroundTask implements Runnable {
  final FenrovelActivity activity;
  public ExitForegroundTask(FenrovelActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void run() {
      activity.exitForeground();
  }
}
