/*
 * Below API level 16, polls up to 20 times, 200 ms apart (about 4 seconds in all), for the live
 * wallpaper chooser to be running. It records a statistic and stops as soon as the chooser is
 * found.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.FenrovelActivity;

public final class LiveWallpaperChooserWaiter implements Runnable {
  final FenrovelActivity activity;
  public LiveWallpaperChooserWaiter(FenrovelActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void run() {
	// From API 16 on, LiveWallpaperSetter opens the preview screen directly, so there is no
	// chooser to watch for.
	if (Build.VERSION.SDK_INT >= 16) {
		return;
	}	  
    for (int i=0; i<20; i++) {
        if (FenrovelActivity.isAppRunningNow(
        activity, new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER))) {
            UADataStatistics.getInstance().append("step_wallpaper", "show_livepicker", null);
            activity.logger.debug("Live wallpaper chooser is showing now!");
            break;
        }
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
    }
  }
}
