package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

/**
 * Answers the "set as wallpaper" alert of the share screen: confirm opens the system's live
 * wallpaper preview with this app's wallpaper, cancel leaves the screen as it is.
 */
public final class DialogResultHandler implements ProgressCallback {
    final WallpaperApplyTask task;

    public DialogResultHandler(WallpaperApplyTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int action) {
        // 1 is the positive (confirm) button; 4 is cancel and the close icon.
        if (action == 1) {
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                    new ComponentName(this.task.activity, FenrovelLiveWallpaper.class));
            this.task.activity.startActivity(intent);
        }
    }

    @Override
    public void onDone() {
    }
}
