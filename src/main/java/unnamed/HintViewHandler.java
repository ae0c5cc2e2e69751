/*
 * Main-looper handler that forwards every message to its HintViewController, which acts only on
 * message 1 by fading the hint views out.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class HintViewHandler extends Handler {
    final HintViewController controller;

    HintViewHandler(HintViewController hintViewController, Looper looper) {
        super(looper);
        this.controller = hintViewController;
    }

    @Override
    public final void handleMessage(Message message) {
        this.controller.handleAnimationMessage(message);
    }
}
