package unnamed;

import android.content.Intent;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.component.wallpaper.AdvertisePacketCallback;
import com.selrorix.AdActivity;

/**
 * Waits for the advertise that a wallpaper's download needs: the answer is stored as usual, then
 * on the main thread the waiting dialog closes and the download goes on with the advertise.
 */
public final class AdvertiseQueryCallback extends AdvertisePacketCallback implements Runnable {
    final AdActivity activity;
    final VLProgressDialog dialog;
    final WallpaperLocalData wallpaper;
    final Intent intent;

    public AdvertiseQueryCallback(AdActivity activity, VLProgressDialog dialog, WallpaperLocalData wallpaper,
            Intent intent) {
        this.activity = activity;
        this.dialog = dialog;
        this.wallpaper = wallpaper;
        this.intent = intent;
    }

    @Override
    public void handleSimpleData(SimpleData data) {
        super.handleSimpleData(data);
        AdActivity.handler.post(this);
    }

    @Override
    public void handleError() {
        super.handleError();
        AdActivity.handler.post(this);
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        WallpaperAdvertiseData advertise = AdvertiseManager.getAdvertise(this.wallpaper.getAd_id());
        if (advertise == null) {
            AdActivity.logger.error("advertise {} not found", this.wallpaper.getAd_id());
            return;
        }
        this.activity.performClickDownloadSoftware(this.intent, this.wallpaper, advertise);
    }
}
