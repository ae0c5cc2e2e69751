package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.selrorix.AdActivity;

/**
 * Sends the user to the wallpaper's package in Google Play and records the jump, so that the
 * install can be counted (InstallEventReceiver). If the store can't be opened the wallpaper is
 * downloaded here instead.
 */
public final class GooglePlayJumpRunnable implements Runnable {
    final AdActivity activity;
    final String packageName;
    final WallpaperLocalData wallpaper;

    public GooglePlayJumpRunnable(AdActivity activity, String packageName, WallpaperLocalData wallpaper) {
        this.activity = activity;
        this.packageName = packageName;
        this.wallpaper = wallpaper;
    }

    @Override
    public void run() {
        try {
            VersionFileWriter.writeTimeFileOnce(this.activity);
            VersionFileWriter.writeWallpaperFileOnce(this.activity);
            AppUtils.openMarketPage(this.activity, this.packageName);
            this.activity.writeJump2GoogleDownloadParam("package:" + this.packageName, this.wallpaper.getId());
        } catch (Exception e) {
            AdActivity.logger.error("can't open google play", e);
            WallpaperDownloadManager.getInstance().download(this.wallpaper, "advertise");
        }
    }
}
