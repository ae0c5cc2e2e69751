package unnamed;

import android.widget.Toast;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.database.DatabaseHelper;
import com.selrorix.AdActivity;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * The network changed to the phone network and the downloads were paused: the user is asked
 * whether to go on over it. Without the shown advertise's data it only says that the phone
 * network is ready.
 */
public final class GprsNetChangeRunnable implements Runnable {
    final AdActivity activity;

    public GprsNetChangeRunnable(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperLocalData wallpaper = DatabaseHelper.getInstance().getWallpaperDatabase()
                .getWallpaperById(this.activity.adId);
        WallpaperAdvertiseData advertise = wallpaper == null ? null
                : AdvertiseManager.getAdvertise(wallpaper.getAd_id());
        if (advertise != null) {
            this.activity.showConfirmGprsDownload(wallpaper, advertise);
        } else {
            Toast.makeText(this.activity, R.string.netreadygprs, Toast.LENGTH_SHORT).show();
        }
    }
}
