/*
 * Runnable that opens the system live wallpaper chooser from any base activity and then records a
 * statistics event.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.activity.BaseActivity;

public final class LiveWallpaperPickerLauncher implements Runnable {
    final BaseActivity activity;

    public LiveWallpaperPickerLauncher(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        // This action string is the platform's WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER.
        intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        intent.setFlags(402653184);
        this.activity.startActivity(intent);
        UADataStatistics.getInstance().append("step_wallpaper", "enter_livepicker", "");
    }
}
