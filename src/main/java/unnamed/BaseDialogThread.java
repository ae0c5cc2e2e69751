/*
 * Base for dialogs that block the calling thread until they close. startThread runs this object on
 * a new thread that prepares a looper and has the subclass build and show its dialog with the
 * shared static context. A dismiss message is attached so that closing the dialog makes
 * DismissHandler quit the looper. With wait true, the caller joins that thread and then reads the
 * answer the subclass's listeners stored.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseDialogThread implements Runnable {
    private static Context context = null;
    /**
     * Shared by every subclass; startDialog holds it only while starting the thread, not while the
     * dialog is open.
     */
    protected static ReentrantLock lock = new ReentrantLock();
    private Handler dismissHandler = null;
    private Thread thread = null;
    String threadName = "drawThread";

    public static void setContext(Context ctx) {
        context = ctx;
    }

    protected abstract Dialog createDialog(Context context);

    protected final void startDialog() {
        try {
            lock.lock();
            startThread(false);
        } finally {
            lock.unlock();
        }
    }

    protected final void startThread(boolean wait) {
        // A second start on the same object does not create a new thread; it only joins the one
        // already started.
        if (thread == null) {
            thread = new Thread(this);
            thread.setName(threadName);
            thread.start();
        }
        if (wait) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        // The dialog lives on this non-main thread, so the thread needs its own looper to run the
        // dialog and deliver its dismiss message.
        Looper.prepare();

        this.dismissHandler = new DismissHandler(this, Looper.myLooper());
        try {
            LoggerFactory.getLogger(BlockProgressDialog.class).info("loop loop");

            Dialog dialog = createDialog(BaseDialogThread.context);
            Message msg = this.dismissHandler.obtainMessage();
            dialog.setDismissMessage(msg);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Looper.loop();
    }
}
