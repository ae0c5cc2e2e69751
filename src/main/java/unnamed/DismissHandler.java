/*
 * Receives the dismiss message that BaseDialogThread attaches to each dialog and quits that
 * thread's looper, which ends run and releases any caller joined on the thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.common.utils.log.LoggerFactory;

final class DismissHandler extends Handler {
    final BaseDialogThread owner;

    DismissHandler(BaseDialogThread dialogThread, Looper looper) {
        super(looper);
        owner = dialogThread;
    }

    @Override
    public final void handleMessage(Message msg) {
        LoggerFactory.getLogger(BlockProgressDialog.class).info("loop quit");
        Looper.myLooper().quit();
    }
}
