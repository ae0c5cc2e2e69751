/*
 * Holds an inner view and its intent and applies them with setInnerView when run, so the switch
 * can be posted to a handler and run later.
 */
package unnamed;

import android.content.Intent;

import com.selrorix.FenrovelActivity;

public final class SetInnerViewTask implements Runnable {
  final FenrovelActivity activity;
  final InnerView innerView;
  final Intent intent;
  public SetInnerViewTask(FenrovelActivity activity, InnerView innerView, Intent intent) {
    super();
    this.activity = activity;
    this.innerView = innerView;
    this.intent = intent;
  }
  @Override
  public final void run() {
      activity.setInnerView(innerView, intent);
  }
}
