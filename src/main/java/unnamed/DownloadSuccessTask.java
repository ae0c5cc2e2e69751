/*
 * Success path of the download protocol callback. It dismisses the callback's progress dialog,
 * then shows an alert whose title and content come from two string resources, with no callback
 * attached.
 */
package unnamed;

import com.selrorix.wallpaper.resource.number462.R;

final class DownloadSuccessTask implements Runnable {
    final DownloadProtocolCallback callback;

    DownloadSuccessTask(DownloadProtocolCallback downloadProtocolCallback) {
        this.callback = downloadProtocolCallback;
    }

    @Override
    public final void run() {
        this.callback.task.dismiss();
        AlertInfo alertInfo = new AlertInfo();
        alertInfo.title = this.callback.activity.getResources().getString(R.string.alert_exit_when_downloading_title);
        alertInfo.content = this.callback.activity.getResources().getString(R.string.commit_success);
        AlertManager.getInstance().showAlert(0, alertInfo, false, null);
    }
}
