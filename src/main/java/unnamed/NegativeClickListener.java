/*
 * Decline action for AlertHandler's dialogs; only when a ProgressCallback is attached does it
 * report the click to UAProvider and pass the flag to onProgress.
 */
package unnamed;

import android.view.View;

import com.fenrovel.connection.stat.UAProvider;

/**
 * Also wired to the close icon. Records flag 4 and dismisses before notifying. When subCode bit 4
 * is set it also calls ActivityLifecycleMonitor.closeDialogs.
 */
final class NegativeClickListener implements View.OnClickListener {
    final AlertHandler owner;
    final ResultInfo result;
    final ProgressCallback listener;
    final AlertInfo info;

    NegativeClickListener(AlertHandler hdl, ResultInfo rs,
            ProgressCallback pg, AlertInfo ai) {
        owner = hdl;
        result = rs;
        listener = pg;
        info = ai;

    }

    @Override
    public final void onClick(View v) {
        owner.owner.logger.debug("vlalert negative button onclick() ");
        result.flags = 4;
        owner.owner.dialog.dismiss();
        // With no listener, the click is not reported to UAProvider either.
        if (listener != null) {
            UAProvider.getProvider().clickAlertButton("negative", info.url);
            listener.onProgress(4);
        }
        // subCode bits are tested independently: subCode 5 closes dialogs after the positive or
        // the negative button, but not after the middle one.
        if ((info.subCode & 4) > 0) {
            ActivityLifecycleMonitor.getInstance().closeDialogs();
        }
        owner.owner.logger.debug("vlalert negative button onclick() done.");
    }
}
