/*
 * Sets the listener's hideImage to GONE whenever any message arrives on the looper it was built
 * with, whatever the message holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fenrovel.ui.FeedbackAdapter;

public final class FeedbackHideHandler extends Handler
{
  final FeedbackAdapter.HideListener listener;
  final FeedbackAdapter adapter;

  /**
   * The looper passed in decides which thread runs handleMessage; the view change has to run on
   * the thread that owns that view.
   */
  public FeedbackHideHandler(FeedbackAdapter.HideListener paramHideListener, Looper paramLooper, FeedbackAdapter paramFeedbackAdapter)
  {
    super(paramLooper);
    this.listener = paramHideListener;
    this.adapter = paramFeedbackAdapter;
  }

  @Override
  public final void handleMessage(Message message)
  {
    this.listener.hideImage.setVisibility(View.GONE);
  }
}
