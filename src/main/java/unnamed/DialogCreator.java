/*
 * Runnable that VLProgressDialog.createOnMainThread posts to the main looper to build a progress
 * dialog there and hand it back to the waiting thread. run takes the shared static dialogLock,
 * builds a VLProgressDialog from its fields, and signals dialogCondition so the caller blocked in
 * await wakes and reads getDialog.
 */
package unnamed;

import android.app.ProgressDialog;

final class DialogCreator implements Runnable {
    private VLProgressDialog dialog;
    /**
     * Only title is set by the constructor; the rest keep these defaults: no worker thread,
     * horizontal style, cancelable, null message.
     */
    private boolean threaded = false;
    private int style = ProgressDialog.STYLE_HORIZONTAL;
    private boolean cancelable = true;
    private int messageId = -1;
    private String title;
    private int titleId = 0;
    private String message;

    public DialogCreator(String title) {
        this.title = title;
        this.message = null;
    }

    public VLProgressDialog getDialog() {
        return this.dialog;
    }

    @Override
    public void run() {
        try {
            VLProgressDialog.dialogLock.lock();
            int messageId = this.messageId;
            boolean useThread = this.threaded;
            int style = this.style;
            boolean cancelable = this.cancelable;
            String title = this.title;
            int resId = this.titleId;
            String message = this.message;
            this.dialog = new VLProgressDialog(useThread, style, cancelable, title, message);
            VLProgressDialog.dialogCondition.signal();
        } finally {
            VLProgressDialog.dialogLock.unlock();
        }
    }
}
