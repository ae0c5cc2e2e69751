/*
 * Runs a manual channel update on the handler's looper. It shows the progress dialog through
 * showAndWait, loads the "apd" channel through RssUpdater, then dismisses the dialog. Next it
 * shows a cancelable alert with the update-success title and the latest-news message, then quits
 * the current looper. The alert appears once loadChannel returns, whatever it loaded.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.ui.SettingInnerView;
import com.selrorix.wallpaper.resource.number462.R;

public final class SettingUpdateHandler extends Handler {
    final VLProgressDialog asyncTaskHelper;
    final SettingInnerView view;

    public SettingUpdateHandler(SettingInnerView settingInnerView, Looper looper, VLProgressDialog vLProgressDialog) {
        super(looper);
        view = settingInnerView;
        asyncTaskHelper = vLProgressDialog;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.asyncTaskHelper.showAndWait();
        RssUpdater.loadChannel("apd");
        this.asyncTaskHelper.dismiss();
        AlertInfo alertInfo = new AlertInfo();
        alertInfo.cancelable = true;
        alertInfo.title = this.view.activity.getString(R.string.default_update_success);
        alertInfo.content = this.view.activity.getString(R.string.message_already_lastest_news);
        alertInfo.level = 1;
        AlertManager.getInstance().showAlert(0, alertInfo, true, null);
        SettingInnerView.logger.debug("getChannel(apd) end.");
        Looper.myLooper().quit();
    }
}
