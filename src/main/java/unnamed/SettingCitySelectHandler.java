/*
 * Runs one city selection per message on the handler's looper, then quits that looper, since
 * Looper.myLooper() here is the looper this handler runs on. It asks for a city through a fatal
 * alert that can't be cancelled and looks the answer up with WeatherUpdater. A second alert then
 * reports success or error. On success, the name is posted back to the settings view through its
 * view manager, the weather is updated, and the IPC service, if present, is sent "delete".
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.ui.SettingInnerView;
import com.selrorix.ipc.FenrovelIPCServiceImpl;
import com.selrorix.wallpaper.resource.number462.R;

public final class SettingCitySelectHandler extends Handler {
    final SettingInnerView view;

    public SettingCitySelectHandler(SettingInnerView settingInnerView, Looper looper) {
        super(looper);
        view = settingInnerView;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        AlertInfo alertInfo = new AlertInfo();
        alertInfo.cancelable = false;
        alertInfo.level = 5;
        alertInfo.fatal = true;
        ResultInfo showAlert = AlertManager.getInstance().showAlert(0, alertInfo, true, null);
        // When the alert result has its flag set, the looper quits at once, with no lookup and no
        // result alert.
        if (showAlert.hasFlagSet()) {
            Looper.myLooper().quit();
            return;
        }
        // The name that gets stored is the one returned by the lookup, not the raw text typed in;
        // a null result leads to the error alert.
        String queryCityByName = WeatherUpdater.queryCityByName(showAlert.message);
        if (queryCityByName == null) {
            AlertInfo resultAlert = new AlertInfo();
            resultAlert.cancelable = false;
            resultAlert.level = 1;
            resultAlert.content = this.view.activity.getString(R.string.select_city_error);
            AlertManager.getInstance().showAlert(0, resultAlert, true, null);
        } else {
            AlertInfo resultAlert = new AlertInfo();
            resultAlert.cancelable = false;
            resultAlert.level = 1;
            resultAlert.content = this.view.activity.getString(R.string.select_city_success);
            AlertManager.getInstance().showAlert(0, resultAlert, true, null);
            this.view.viewManager.post(new CitySelectRunnable(this, queryCityByName));
            WeatherUpdater.updateWeather();
            if (FenrovelIPCServiceImpl.getInstance() != null) {
                FenrovelIPCServiceImpl.getInstance().invokeClient("delete");
            }
        }
        Looper.myLooper().quit();
    }
}
