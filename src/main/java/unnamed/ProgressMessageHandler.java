/*
 * Main-looper handler through which VLProgressDialog queues its UI work. Message 1 runs
 * showAndWait, 3 dismisses the dialog, 4 adds the Bundle's diff to the progress bar and refreshes
 * the percent text chosen by the cancelable flag, and 5 sets the bar to the Bundle's progress
 * value.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressMessageHandler extends Handler {
    static final int WHAT_ON_BEFORE_SHOW_DIALOG = 1;
    static final int WHAT_ON_SHOW_AND_HANG_FINISHED = 3;
    static final int WHAT_PREPARE_UPDATE_PROGRESS = 4;
    static final int WHAT_SET_PROGRESS = 5;

    final VLProgressDialog owner;

    ProgressMessageHandler(VLProgressDialog vlprogressdialog, Looper looper) {
        super(looper);
        owner = vlprogressdialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == WHAT_ON_BEFORE_SHOW_DIALOG)
            owner.showAndWait();
        else {
            if (msg.what == WHAT_ON_SHOW_AND_HANG_FINISHED)
                owner.dismiss();
            else if (msg.what == WHAT_PREPARE_UPDATE_PROGRESS) {
                int increasedProgress = msg.getData().getInt("diff");
                owner.progressBar.incrementProgressBy(increasedProgress);
                // Example: progress 37 of max 100 shows 37%; integer division truncates, so 1 of
                // max 3 shows 33%.
                if (owner.cancelable)
                    owner.cancelablePercentText.setText((100 * owner.progressBar.getProgress()) / owner.progressBar.getMax() + "%");
                else
                    owner.percentText.setText((100 * owner.progressBar.getProgress()) / owner.progressBar.getMax() + "%");
                // With a non-zero total, the new bar value is also passed to sendProgress, which
                // queues a message 5 carrying that same value.
                if (owner.totalAmount != 0L)
                    owner.sendProgress(owner.progressBar.getProgress());
                return;
            } else if (msg.what == WHAT_SET_PROGRESS) {
                int progress = msg.getData().getInt("progress");
                owner.progressBar.setProgress(progress);
                int percent = progress * 100 / owner.progressBar.getMax();
                if (owner.totalAmount * percent / 100L > owner.totalAmount) {
                    long total = owner.totalAmount;
                }
            }
        }
    }
}
