/*
 * Handler bound to the looper of the thread that constructs it. Message code 0 makes
 * FeedBackInnerView scroll its list to the end, and other codes are ignored; FeedbackSendRunnable
 * sends code 0 after it changes the database.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrovel.ui.FeedBackInnerView;

public final class FeedbackHandler extends Handler {

    final FeedBackInnerView innerView;

    public FeedbackHandler(FeedBackInnerView innerView) {
        this.innerView = innerView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                innerView.gotoEnd();
                break;
            default:
                break;
        }
    }
}
