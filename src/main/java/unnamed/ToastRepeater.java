/*
 * Shows the toast and reposts itself on the handler after 1900 ms, repeating until
 * AppUtils.toastCancelled is true, when it stops without reposting.
 */
package unnamed;

import android.os.Handler;
import android.widget.Toast;

final class ToastRepeater implements Runnable {
    final Toast toast;
    final Handler handler;

    ToastRepeater(Toast toast, Handler handler) {
        this.toast = toast;
        this.handler = handler;
    }

    public final void run() {
        if (!AppUtils.toastCancelled) {
            this.toast.show();
            this.handler.postDelayed(this, 1900);
        }
    }
}
