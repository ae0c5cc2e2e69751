/*
 * Runs whenever an alert dialog closes, whether by a button, the close icon, cancel or
 * dismissAlert. It releases AlertManager's busy flag so the next showAlert can show a dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

final class AlertDismissListener implements DialogInterface.OnDismissListener {
    final AlertHandler owner;
    final AlertHolder holder;

    AlertDismissListener(AlertHandler handler, AlertHolder holder) {
        owner = handler;
        this.holder = holder;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.owner.logger.debug("vlalert onDismiss()");
        owner.owner.busy.set(false);
        // 阻塞情况
        if (holder.handler != null) {
            // Any code other than 1 makes AlertLooperHandler copy the holder's result and quit its
            // looper, which ends the join in showAlertBlocking.
            Message msg = Message.obtain();
            msg.obj = holder;
            msg.what = 0;
            holder.handler.sendMessage(msg);
        }

    }
}
