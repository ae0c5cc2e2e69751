/*
 * Runs on a blocking alert's private HandlerThread. Message 1 wraps the alert in a fresh holder
 * that names this handler and posts it as code 101 to the main-thread AlertHandler. Any other
 * message is the dismissal notice: its result is copied into the caller's holder and the looper
 * quits, which lets showAlertBlocking's join return.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AlertLooperHandler extends Handler {
    final AlertManager owner;
    final AlertInfo info;
    final AlertHolder holder;

    AlertLooperHandler(AlertManager handler, Looper looper,
            AlertInfo alert, AlertHolder hd) {
        super(looper);
        owner = handler;
        info = alert;
        holder = hd;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            AlertHolder hd = new AlertHolder(this.owner);
            hd.handler = this;
            hd.info = info;
            Message newMsg = Message.obtain();
            newMsg.obj = hd;
            newMsg.what = 101;
            owner.handler.sendMessage(newMsg);
        } else {
            AlertHolder hd = (AlertHolder) msg.obj;
            holder.result = hd.result;
            owner.logger.debug("vlalert looper quit.");
            Looper.myLooper().quit();

        }

    }
}
