package unnamed;

import com.selrorix.AdActivity;

/**
 * Shows a wallpaper download's progress when the wallpaper belongs to the shown advertise.
 */
public final class WallpaperProgressRunnable implements Runnable {
    final AdActivity activity;
    final int percent;
    final String adId;

    public WallpaperProgressRunnable(AdActivity activity, int percent, String adId) {
        this.activity = activity;
        this.percent = percent;
        this.adId = adId;
    }

    @Override
    public void run() {
        if (this.adId != null && this.adId.equals(this.activity.getAdID())) {
            this.activity.downloadProgressBar.setProgress(this.percent);
            this.activity.pauseProgressBar.setProgress(this.percent);
        }
    }
}
