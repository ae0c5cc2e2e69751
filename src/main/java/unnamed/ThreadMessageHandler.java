/*
 * Handler on the worker thread started by VLProgressDialog.showAndWait. Message 1 calls show on
 * the dialog; any other message, such as the 0 sent by handleCancel, quits this looper and clears
 * owner.threadHandler, which ends the thread that showAndWait is joined on.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ThreadMessageHandler extends Handler {
    final VLProgressDialog owner;

    ThreadMessageHandler(VLProgressDialog vlprogressdialog, Looper looper) {
        super(looper);
        owner = vlprogressdialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ProgressMessageHandler.WHAT_ON_BEFORE_SHOW_DIALOG) {
            owner.show();
            return;
        } else {
            Looper.myLooper().quit();
            owner.threadHandler = null;
            return;
        }
    }
}
