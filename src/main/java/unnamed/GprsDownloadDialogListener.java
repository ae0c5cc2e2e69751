package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.selrorix.AdActivity;

/**
 * Answers the alert shown before a download over the phone network: go on downloads now, the
 * other button downloads only while on Wi-Fi (the download waits until then).
 */
public final class GprsDownloadDialogListener implements ProgressCallback {
    final AdActivity activity;
    final WallpaperAdvertiseData advertiseData;
    final WallpaperLocalData wallpaper;

    public GprsDownloadDialogListener(AdActivity activity, WallpaperAdvertiseData advertiseData,
            WallpaperLocalData wallpaper) {
        this.activity = activity;
        this.advertiseData = advertiseData;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onProgress(int action) {
        // As the alert is built, 4 is "go on" and 1 is "download on Wi-Fi".
        if (action == 4) {
            AdActivity.downloadSoftware(false, this.advertiseData, this.activity);
        } else if (action == 1) {
            AdActivity.downloadSoftware(true, this.advertiseData, this.activity);
        }
    }

    @Override
    public void onDone() {
    }
}
