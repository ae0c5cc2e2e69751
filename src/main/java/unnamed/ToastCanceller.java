/*
 * When run, cancels its toast and then calls AppUtils.killIfNotRunning.
 */
package unnamed;

import android.widget.Toast;

final class ToastCanceller implements Runnable {
    final Toast toast;

    ToastCanceller(Toast toast) {
        this.toast = toast;
    }

    public final void run() {
        this.toast.cancel();
        AppUtils.killIfNotRunning();
    }
}
