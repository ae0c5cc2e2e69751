/*
 * Clears the activity's doubleClickExit flag when run, so posting it with a delay limits how long
 * the flag stays set.
 */
package unnamed;

import com.selrorix.FenrovelActivity;

public final class ResetFlagTask implements Runnable {
  final FenrovelActivity activity;
  public ResetFlagTask(FenrovelActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void run() {
       activity.doubleClickExit = false;

  }
}
