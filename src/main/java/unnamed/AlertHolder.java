/*
 * Carries one alert request between threads: the alert, its callback, its result and the handler
 * to notify when it is dismissed.
 */
package unnamed;

import android.os.Handler;

final class AlertHolder {
    ResultInfo result;
    ProgressCallback listener;
    AlertInfo info;
    Handler handler;
    final AlertManager owner;

    AlertHolder(AlertManager manager) {
        owner = manager;
    }

}
