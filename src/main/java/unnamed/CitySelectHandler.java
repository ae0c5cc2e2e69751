/*
 * Handles one city selection on a looper thread. It shows an alert and reads the entered text from
 * its result, or quits if that result has its flag set. Otherwise it looks the text up with
 * queryCityByName and reports failure or success in a second alert. On success it posts a
 * CityNameUpdater, refreshes the weather and sends "delete" to the IPC client.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.ui.MoreInnerView;
import com.selrorix.ipc.FenrovelIPCServiceImpl;
import com.selrorix.wallpaper.resource.number462.R;

public final class CitySelectHandler extends Handler {
	final MoreInnerView view;
	
	public CitySelectHandler(MoreInnerView view,
			Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Non-cancelable level-5 fatal alert whose ResultInfo carries the typed city name in
		// message.
		AlertInfo alertInfo = new AlertInfo();
		alertInfo.cancelable = false;
		alertInfo.level = 5;
		alertInfo.fatal=true;
		ResultInfo editCityName = AlertManager.getInstance()
				.showAlert(0, alertInfo, true, null);
		if (editCityName.hasFlagSet()) {
			// Quitting this thread's looper stops the loop, so no later messages reach this
			// handler.
			Looper.myLooper().quit();
		} else {
			String cityId = WeatherUpdater
					.queryCityByName(editCityName.message);
			if (cityId == null) {
				alertInfo = new AlertInfo();
				alertInfo.cancelable = false;
				alertInfo.level = 1;
				alertInfo.content = view.activity
						.getString(R.string.select_city_error);
				AlertManager.getInstance().showAlert(0, alertInfo,
						true, null);
			} else {
				alertInfo = new AlertInfo();
				alertInfo.cancelable = false;
				alertInfo.level = 1;
				alertInfo.content = view.activity
						.getString(R.string.select_city_success);
				AlertManager.getInstance().showAlert(0, alertInfo,
						true, null);
				// The view update is posted through view.viewManager rather than run on this
				// looper thread.
				view.viewManager
						.post(new CityNameUpdater(this, cityId));
				WeatherUpdater.updateWeather();
				// The IPC service may not exist, so the client call is skipped when getInstance
				// returns null.
				if (FenrovelIPCServiceImpl.getInstance() != null) {
					FenrovelIPCServiceImpl.getInstance().invokeClient(
							"delete");
				}
			}
			// The looper is quit after both outcomes, so a lookup failure also ends this handler.
			Looper.myLooper().quit();
		}
	}
}
