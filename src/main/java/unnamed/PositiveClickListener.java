/*
 * Confirm action for AlertHandler's dialogs: fills the shared ResultInfo, including the typed text
 * for fatal alerts, reports the click when a ProgressCallback is attached, and closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.fenrovel.connection.stat.UAProvider;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * Records flag 1, notifies the listener, then dismisses. When subCode bit 1 is set it also calls
 * ActivityLifecycleMonitor.closeDialogs.
 */
final class PositiveClickListener implements View.OnClickListener {
    final AlertHandler owner;
    final ResultInfo result;
    final ProgressCallback listener;
    final AlertInfo info;

    PositiveClickListener(AlertHandler hdl, ResultInfo rs,
            ProgressCallback pg, AlertInfo ai) {
        owner = hdl;
        result = rs;
        listener = pg;
        info = ai;
    }

    @Override
    public final void onClick(View v) {
        owner.owner.logger.debug("vlalert positive button onclick()");
        result.flags = 1;
        // alert_edit is made visible only for fatal alerts, so other alerts leave message
        // untouched.
        if (info.fatal) {
            result.message = ((EditText) owner.owner.dialog.findViewById(R.id.alert_edit)).getText().toString();
        }
        if (listener != null) {
            UAProvider.getProvider().clickAlertButton("positive", info.url);
            listener.onProgress(1);
        }
        // Dismissal comes after onProgress, so the listener runs while the dialog is still up and
        // busy is still set; a showAlert issued from that callback gets the busy placeholder
        // result.
        owner.owner.dialog.dismiss();
        if ((info.subCode & 1) > 0) {
            ActivityLifecycleMonitor.getInstance().closeDialogs();
        }
        owner.owner.logger.debug("vlalert positive button onclick() done.");
    }
};
