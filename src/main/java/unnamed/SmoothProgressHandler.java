/*
 * Handler on the looper of the thread that constructs it. It forwards every message to the
 * progress bar's doHandleMessageMain, so the message logic stays in the bar.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrovel.ui.SmoothProgressBar;

public final class SmoothProgressHandler extends Handler {
    final SmoothProgressBar view;

    public SmoothProgressHandler(SmoothProgressBar smoothProgressBar) {
        super();
        this.view = smoothProgressBar;
    }

    public final void handleMessage(Message message) {
        this.view.doHandleMessageMain(message);
    }
}
