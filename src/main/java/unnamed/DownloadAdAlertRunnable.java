package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.utils.file.FileUtils;
import com.selrorix.AdActivity;

/**
 * Shows the alert that offers the software an advertised wallpaper comes with, and answers it.
 * On confirm the wallpaper is recorded as depending on the software's package (read back by
 * InstallEventReceiver when the package is installed), then the software is installed when its
 * file is already there, or downloaded.
 */
public final class DownloadAdAlertRunnable implements Runnable, ProgressCallback {
    final String advertiseId;
    final WallpaperAdvertiseData advertiseData;
    final String wallpaperId;
    final boolean fileExists;
    final String localPath;
    final boolean pauseWithoutWifi;
    final Context context;
    final AlertInfo alertInfo;
    final String installText;

    public DownloadAdAlertRunnable(String advertiseId, WallpaperAdvertiseData advertiseData, String wallpaperId,
            boolean fileExists, String localPath, boolean pauseWithoutWifi, Context context, AlertInfo alertInfo,
            String installText) {
        this.advertiseId = advertiseId;
        this.advertiseData = advertiseData;
        this.wallpaperId = wallpaperId;
        this.fileExists = fileExists;
        this.localPath = localPath;
        this.pauseWithoutWifi = pauseWithoutWifi;
        this.context = context;
        this.alertInfo = alertInfo;
        this.installText = installText;
    }

    @Override
    public void run() {
        if (this.fileExists) {
            // The confirm button installs instead of downloading.
            this.alertInfo.putExtra(4, this.installText);
        }
        AlertManager.getInstance().showAlert(0, this.alertInfo, false, this);
    }

    @Override
    public void onProgress(int action) {
        // As the alert is built, 4 is confirm and 1 is cancel.
        if (action != 4) {
            return;
        }
        AdActivity.writeAdDownloadParam("package:" + this.advertiseData.getSoftware_pkg(), this.wallpaperId,
                this.advertiseId);
        if (this.fileExists) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.parse("file://" + FileUtils.getLocalPath(this.localPath)),
                    "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(installIntent);
        } else {
            AdActivity.downloadSoftware(this.pauseWithoutWifi, this.advertiseData, this.context);
        }
    }

    @Override
    public void onDone() {
    }
}
