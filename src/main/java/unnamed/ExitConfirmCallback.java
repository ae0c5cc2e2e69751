/*
 * Alert callback that finishes the edit activity only when option 1 is chosen; other options leave
 * it open, and completion does nothing.
 */
package unnamed;

import com.fenrovel.ui.activity.FlashEditActivity;

public final class ExitConfirmCallback implements ProgressCallback {
    final FlashEditActivity activity;

    public ExitConfirmCallback(FlashEditActivity flashEditActivity) {
        this.activity = flashEditActivity;
    }

    @Override
    public final void onDone() {
    }

    @Override
    public final void onProgress(int i) {
        if (i == 1) {
            this.activity.finish();
        }
    }
}
