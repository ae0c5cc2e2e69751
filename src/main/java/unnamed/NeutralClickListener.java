package unnamed;

import android.view.View;

import com.fenrovel.connection.stat.UAProvider;

/**
 * Handles the middle button of level 7. Records flag 2 before dismissing. When subCode bit 2 is
 * set it also calls ActivityLifecycleMonitor.closeDialogs.
 */
final class NeutralClickListener implements View.OnClickListener {
    final AlertHandler owner;
    final ResultInfo result;
    final ProgressCallback listener;
    final AlertInfo info;

    NeutralClickListener(AlertHandler hdl, ResultInfo rs,
            ProgressCallback pl, AlertInfo ai) {
        owner = hdl;
        result = rs;
        listener = pl;
        info = ai;

    }

    @Override
    public final void onClick(View v) {
        result.flags = 2;
        owner.owner.dialog.dismiss();
        if (listener != null) {
            UAProvider.getProvider().clickAlertButton("neutral", info.url);
            listener.onProgress(2);
        }
        if ((info.subCode & 2) > 0) {
            ActivityLifecycleMonitor.getInstance().closeDialogs();
        }
    }
}
