package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Bound to the main looper so the fade-out runs on the UI thread. Every message is forwarded to
 * ToastAnimation.
 */
final class ToastAnimationHandler extends Handler {

    final ToastAnimation toastAnimation;

    ToastAnimationHandler(ToastAnimation toastAnimation, Looper looper) {
        super(looper);
        this.toastAnimation = toastAnimation;

    }

    @Override
    public final void handleMessage(Message message) {
        toastAnimation.handleToastMessage(message);
    }
}
