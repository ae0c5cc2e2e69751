/*
 * Sends the user to set this app's live wallpaper and records a statistic. From API 16 on, it
 * opens the change-live-wallpaper screen with this wallpaper's component preset. Below that, it
 * shows an instruction toast and opens the generic chooser in a new task.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

public final class LiveWallpaperSetter implements Runnable {
  final FenrovelActivity activity;
  public LiveWallpaperSetter(FenrovelActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void run() {
    Intent intent = new Intent();
	if (Build.VERSION.SDK_INT >= 16) {
		// API 16 and above can open the wallpaper preview directly
		ComponentName component =
		new ComponentName(activity, FenrovelLiveWallpaper.class);
		intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
	} else {
		String note = activity.getString(R.string.wallpaper_name);
		String title = activity.getString(R.string.toast_text0);
		// The toast uses the same wallpaper name and title strings as DialogMessageSender, here
		// with style 0 and 5000 ms.
		C2JavaFacade.getInstance().showToast(note, 0, 5000, title);
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	activity.startActivity(intent);
	// Recorded after startActivity returns, on both API paths.
	UADataStatistics.getInstance().append("step_wallpaper", "enter_livepicker", "");
  }
}
