/*
 * Runs one-time initialization on the looper it is given. Code 0 initializes the activity from its
 * intent, loads documents, may refresh ads and sets the initialized flag. Code 1 only loads
 * documents. Both codes then quit this looper and clear the activity's reference to the handler,
 * so each handler serves a single message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrorix.FenrovelActivity;

public final class InitHandler extends Handler {
  final FenrovelActivity activity;
  public InitHandler(FenrovelActivity activity, Looper looper) {
    super(looper);
    this.activity = activity;
  }
  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 0:
      {
        activity.initialize(activity.getIntent());
        boolean complete = ((LoadingInnerView)activity.getInnerView("LoadingInnerView")).initDocuments();
        if (complete) {
          if (BackStackChecker.shouldPushBackStack()) {
            activity.logger.info("back stack push");
            if (!ProductType.micromax.isCurrentProduct()) {
              ProductType.unicom_demo.isCurrentProduct();
            }
            AdvertiseManager.getInstance().refreshAdvertises();
          }
        }
        FenrovelActivity.initialized = true;
        // Quitting stops this looper's message loop once the current message returns.
        Looper.myLooper().quit();
        activity.initHandler = null;
        break;
      }
      case 1:
      {
        ((LoadingInnerView)activity.getInnerView("LoadingInnerView")).initDocuments();
        Looper.myLooper().quit();
        activity.initHandler = null;
        break;
      }
    }
  }
}
