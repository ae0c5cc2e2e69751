/*
 * Location listener that quits a Looper on the first location update, letting a thread blocked in
 * Looper.loop continue; its other callbacks do nothing.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

final class OneShotLocationListener implements LocationListener {
    final Looper looper;
    OneShotLocationListener(Looper looper) {
        this.looper = looper;
    }

    public final void onLocationChanged(Location location) {        
    	WeatherUpdater.logger.info("location interrupt");
    	looper.quit();
      }
      public final void onProviderDisabled(String provider) { }
      public final void onProviderEnabled(String provider) { }
      public final void onStatusChanged(String provider, int status, Bundle extras) { }
  }
