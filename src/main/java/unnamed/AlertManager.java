/*
 * Singleton entry point for showing alert dialogs from any thread. showAlert claims a busy flag,
 * then either posts the alert to the main-thread AlertHandler and returns at once, or runs it
 * through a private HandlerThread and joins until the dialog is dismissed, returning the filled
 * ResultInfo. Without an AlertInfo, one is built from the error code using strings from the
 * context, so setContext must come first. A request deferred by AlertHandler waits in
 * pendingMessage until sendPendingMessage replays it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AlertManager {
    private static AlertManager instance = null;
    Context context;
    ILogger logger = LoggerFactory.getLogger(getClass());
    /**
     * Set by showAlert and cleared only when a dialog is dismissed; while it is set, showAlert
     * returns a placeholder result instead of showing a dialog.
     */
    AtomicBoolean busy = null;
    Handler handler = null;
    /**
     * Holds a copy of a deferred 101 message, written by AlertHandler on the main thread.
     */
    Message pendingMessage = null;
    /**
     * The dialog currently or most recently shown; the click listeners and dismissAlert act on it.
     */
    AlertDialog dialog = null;

    private AlertManager() {
        busy = new AtomicBoolean(false);
        // Dialogs are built on the main looper whichever thread calls showAlert.
        handler = new AlertHandler(this, Looper.getMainLooper());
    }

    /**
     * Maps an error code to its text and button level. Every branch reads strings through context,
     * so a null context throws here. Unknown codes get a cancelable level-1 alert with fixed text.
     */
    private AlertInfo buildAlert(int errorCode) {
        AlertInfo alert = null;
        switch (errorCode) {
        case 3:
            alert = new AlertInfo();
            alert.code = errorCode;
            alert.content = this.context.getString(R.string.cert_imsi_err);
            alert.level = 1;
            break;
        case 1:
            alert = new AlertInfo();
            alert.code = errorCode;
            alert.content = this.context
                    .getString(R.string.sdcard_not_prepared);
            alert.level = 1;
            break;
        case 6:
            alert = new AlertInfo();
            alert.code = errorCode;
            alert.title = this.context.getString(R.string.system_prompt);
            alert.content = this.context.getString(R.string.version_too_old);
            alert.level = 1;
            break;
        case 4:
            alert = new AlertInfo();
            alert.code = errorCode;
            alert.content = this.context.getString(R.string.airplane_mode);
            alert.cancelable = false;
            alert.subCode = 1;
            alert.level = 1;
            break;
        case 5:
            alert = new AlertInfo();
            alert.code = errorCode;
            alert.title = this.context.getString(R.string.system_prompt);
            alert.content = this.context.getString(R.string.no_sim);
            alert.level = 1;
            alert.subCode = 1;
            break;
        case 2:
            alert = new AlertInfo();
            alert.code = errorCode;
            alert.content = this.context.getString(R.string.iap_error_tip);
            alert.cancelable = false;
            alert.level = 5;
            alert.title = this.context.getString(R.string.system_prompt);
            break;
        default:
            alert = new AlertInfo();
            alert.code = errorCode;
            alert.content = "Err Default";
            alert.level = 1;
            alert.cancelable = true;
        }
        // This runs after the switch, so every code ends up with the system_prompt title,
        // including codes whose branch already set it.
        alert.title = this.context.getString(R.string.system_prompt);
        return alert;
    }

    /**
     * The caller's thread must not be the main thread: the join would stall the main looper that
     * has to show the dialog being waited on.
     */
    private ResultInfo showAlertBlocking(AlertInfo alertInfo) {
        logger.debug("vlaert showAlertBlocking.");
        AlertHolder hd = new AlertHolder(this);
        HandlerThread htd = new HandlerThread(alertInfo.code + "-" + alertInfo);
        htd.start();
        new AlertLooperHandler(this, htd.getLooper(), alertInfo, hd)
                .sendEmptyMessage(1);
        boolean interrupted = false;
        // The join is retried until the thread ends; an interrupt is remembered and restored
        // afterwards so the caller still sees it.
        while (htd.isAlive()) {
            try {
                htd.join();
            } catch (InterruptedException e) {
                interrupted = true;
                e.printStackTrace();
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        logger.debug("OOOOver");
        return hd.result;
    }

    /**
     * On this path the holder has no handler, so nothing is posted back on dismissal and the
     * outcome reaches the caller only through the ProgressCallback.
     */
    private void postAlert(AlertInfo alert, ProgressCallback listener) {
        AlertHolder hd = new AlertHolder(this);
        hd.info = alert;
        hd.listener = listener;
        Message msg = Message.obtain();
        msg.obj = hd;
        msg.what = 101;
        handler.sendMessage(msg);
    }

    public static synchronized AlertManager getInstance() {
        if (instance == null) {
            instance = new AlertManager();
        }
        return instance;
    }

    /**
     * 展示提示框；wait 为 true 时阻塞直到提示框关闭
     */
    public final ResultInfo showAlert(int errorCode, AlertInfo alert,
            boolean wait, ProgressCallback listener) {
        // Stays null for a posted alert; a blocking alert returns the result its dialog produced.
        ResultInfo result = null;
        // getAndSet checks and claims the flag in one atomic step, so of two concurrent callers
        // only one shows a dialog.
        if (!busy.getAndSet(true)) {
            if (wait) {
                if (alert != null) {
                    result = showAlertBlocking(alert);
                } else {
                    alert = buildAlert(errorCode);
                    result = showAlertBlocking(alert);
                }

            } else {
                if (alert != null) {
                    postAlert(alert, listener);
                } else {
                    alert = buildAlert(errorCode);
                    postAlert(alert, listener);

                }
            }
        } else {
            // When busy, a result carrying only the error code, marked not dismissed, is returned
            // and the listener is not called.
            result = new ResultInfo();
            result.code = errorCode;
            result.dismissed = false;

        }

        return result;
    }

    /**
     * Replays a deferred request through AlertHandler, which may defer it again.
     */
    public final void sendPendingMessage() {
        if (pendingMessage != null && handler != null) {
            handler.sendMessage(pendingMessage);
            pendingMessage = null;
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Dismissing fires the dismiss listener just as a button would, which frees busy and wakes any
     * blocked caller.
     */
    public final void dismissAlert() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final Context getContext() {
        return context;
    }
}
