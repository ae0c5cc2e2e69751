/*
 * Holds a ClassifyWallpaperInnerView and a wallpaper record, so the record can be applied on
 * whichever thread later executes the runnable. The record is passed exactly as it was given at
 * construction.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.ClassifyWallpaperInnerView;

public final class WallpaperDownloadRunnable implements Runnable {

    final ClassifyWallpaperInnerView innerView;
    final WallpaperLocalData wallpaperData;

    public WallpaperDownloadRunnable(ClassifyWallpaperInnerView innerView,
            WallpaperLocalData wallpaperdata) {
        this.innerView = innerView;
        this.wallpaperData = wallpaperdata;
    }

    @Override
    public final void run() {
        // Same call as LocalWallpaperUpdateRunnable: FenrovelActivity.setWallpaper with an empty
        // second argument.
        innerView.activity.setWallpaper(wallpaperData, "");
    }
}
