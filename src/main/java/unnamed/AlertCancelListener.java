/*
 * Handles cancellation of an AlertHandler dialog: it marks the shared ResultInfo as dismissed,
 * calls the optional ProgressCallback's onDone, then dismisses the dialog and logs.
 */
package unnamed;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnCancelListener {
    final AlertHandler owner;
    final ResultInfo result;
    final ProgressCallback listener;

    AlertCancelListener(AlertHandler handler, ResultInfo info,
            ProgressCallback callback) {
        owner = handler;
        result = info;
        listener = callback;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        // This is set before the callback runs, so onDone already sees the result marked as
        // dismissed.
        result.dismissed = true;
        if (listener != null) {
            listener.onDone();
        }
        dialog.dismiss();
        owner.owner.logger.debug("vlalert oncancel()");
    }
};
