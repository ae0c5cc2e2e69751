/*
 * The update UI for AbstractUpdater. It shows progress dialogs and result alerts, and does nothing
 * visible when isAuto() is true. Each result callback (no update, error, success, failure) builds
 * an AlertInfo with a resource title and text at level 1, dismisses the progress dialog, and posts
 * a result task to a main-looper Handler, and that task shows the alert. promptUpdate instead
 * shows its alert directly on the calling thread and returns the answer. showProgress creates the
 * dialog lazily and dismissProgress resets it to null, so a later showProgress builds a new one.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.fenrovel.service.update.AbstractUpdater;
import com.selrorix.FenrovelApplication;
import com.selrorix.wallpaper.resource.number462.R;

final class ManualUpdater extends AbstractUpdater {

    protected VLProgressDialog progressDialog = null;
    private Handler handler = null;

    public ManualUpdater() {
        // Bound to the main looper, so result tasks run on the UI thread whichever thread reports
        // the result.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onNoUpdate() {
        if (!isAuto()) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.title = FenrovelApplication.getInstance().getString(R.string.checkupdate);
            alertInfo.content = FenrovelApplication.getInstance().getString(R.string.update_noneed);
            alertInfo.level = 1;
            this.dismissProgress();
            handler.post(new LatestVersionTask(this, alertInfo));
        }
    }


    @Override
    public final void onProgress(int percent) {
        // Forwards the current auto flag. updateProgress ignores the call in automatic mode or
        // when no dialog exists.
        this.updateProgress(percent, this.isAuto());
    }

    @Override
    public final void updateProgress(int percent, boolean auto) {
        if (!auto && progressDialog != null) {
            progressDialog.sendProgress(percent);
            // The modeless branch of showProgress does not show its dialog, so the first progress
            // update shows it.
            if (!progressDialog.isShowing()) {
                progressDialog.showAndWait();
            }
        }
    }

    @Override
    public final void onError(String errInfo) {
        if (!isAuto()) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.title = FenrovelApplication.getInstance().getString(R.string.checkupdate);
            // A null errInfo falls back to the generic download-failure string.
            if (errInfo != null) {
                alertInfo.content = errInfo;
            } else {
                alertInfo.content = FenrovelApplication.getInstance().getString(R.string.download_file_failed);
            }
            alertInfo.level = 1;
            this.dismissProgress();
            handler.post(new ErrorResultTask(this, alertInfo));
        }
    }

    @Override
    public final void showProgress(boolean modeless, DialogInterface.OnCancelListener listener) {
        // Does nothing when a dialog already exists, so a second call keeps the first dialog and
        // its cancel listener.
        if (this.progressDialog == null) {
            String message = FenrovelApplication.getInstance().getString(
                    R.string.checkupdate);
            if (modeless) {
                this.progressDialog = VLProgressDialog.createBlocking(message);
                this.progressDialog.setOnCancelListener(listener);
            } else {
                this.progressDialog = new VLProgressDialog(false,
                        1, true, message, "");
                this.progressDialog.setOnCancelListener(listener);
                this.progressDialog.setAlertText("manual_update");
                this.progressDialog.showAndWait();
            }
        }
    }

    @Override
    public final void onUpdateSuccess() {
        if (!isAuto()) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.title = FenrovelApplication.getInstance().getString(R.string.checkupdate);
            alertInfo.content = FenrovelApplication.getInstance().getString(R.string.default_update_done);
            alertInfo.level = 1;
            this.dismissProgress();
            handler.post(new SuccessResultTask(this, alertInfo));
        }
    }

    /**
     * 更新提示
     */
    @Override
    public final boolean promptUpdate(String updateMsg) {
        AlertInfo info = new AlertInfo();
        info.content = updateMsg;
        info.level = 5;
        info.title = FenrovelApplication.getInstance().getString(
                R.string.new_version_update);
        info.url = "manual_update_alert_apk";
        // The alert is shown synchronously. The lowest bit of the returned flags counts as
        // consent, so flags 3 gives true and flags 2 gives false.
        ResultInfo ret = AlertManager.getInstance().showAlert(
                6, info, true, null);
        return (ret.flags & 1) > 0;
    }

    @Override
    public final void onUpdateFailure() {
        if (!isAuto()) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.title = FenrovelApplication.getInstance().getString(R.string.checkupdate);
            alertInfo.content = FenrovelApplication.getInstance().getString(R.string.default_update_failure);
            alertInfo.level = 1;
            this.dismissProgress();
            handler.post(new DownloadFailureTask(this, alertInfo));
        }
    }

    @Override
    public final void dismissProgress() {
        // With no dialog present, this only logs.
        this.log.debug("progressDialog.dismiss()");
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}
