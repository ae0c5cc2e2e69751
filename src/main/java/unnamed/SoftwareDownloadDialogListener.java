package unnamed;

import android.content.Intent;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.selrorix.AdActivity;

/**
 * Answers the alert that describes the software before its download. On confirm the download
 * starts on Wi-Fi, asks first on the phone network, and without a network opens the network
 * settings (the intent the alert was given).
 */
public final class SoftwareDownloadDialogListener implements ProgressCallback {
    final AdActivity activity;
    final WallpaperLocalData wallpaper;
    final WallpaperAdvertiseData advertiseData;
    final Intent settingsIntent;

    public SoftwareDownloadDialogListener(AdActivity activity, WallpaperLocalData wallpaper,
            WallpaperAdvertiseData advertiseData, Intent settingsIntent) {
        this.activity = activity;
        this.wallpaper = wallpaper;
        this.advertiseData = advertiseData;
        this.settingsIntent = settingsIntent;
    }

    @Override
    public void onProgress(int action) {
        // As the alert is built, 4 is confirm and 1 is cancel.
        if (action != 4) {
            return;
        }
        switch (AdActivity.isWifiOrGps(this.activity)) {
        case 1:
            AdActivity.downloadSoftware(false, this.advertiseData, this.activity);
            break;
        case 2:
            // The next alert is posted, as this one is still closing.
            AdActivity.handler.post(new GprsConfirmTask(this));
            break;
        default:
            this.activity.startActivity(this.settingsIntent);
            break;
        }
    }

    @Override
    public void onDone() {
    }

    static final class GprsConfirmTask implements Runnable {
        final SoftwareDownloadDialogListener owner;

        GprsConfirmTask(SoftwareDownloadDialogListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            this.owner.activity.showConfirmGprsDownload(this.owner.wallpaper, this.owner.advertiseData);
        }
    }
}
