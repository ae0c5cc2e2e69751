/*
 * Holds a ClassifyWallpaperInnerView and a wallpaper record so the record can be applied later
 * through the page's activity. The record is passed exactly as given, and this runnable does not
 * re-read it from the database.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.ClassifyWallpaperInnerView;

public final class LocalWallpaperUpdateRunnable implements Runnable {

    final ClassifyWallpaperInnerView innerView;
    final WallpaperLocalData wallpaperData;

    public LocalWallpaperUpdateRunnable(ClassifyWallpaperInnerView innerView,
                                        WallpaperLocalData wallpaperdata) {
        this.innerView = innerView;
        this.wallpaperData = wallpaperdata;
    }

    @Override
    public final void run() {
        // Goes to FenrovelActivity.setWallpaper, not BaseInnerView's overloads. The second argument
        // is an empty string.
        innerView.activity.setWallpaper(wallpaperData, "");
    }
}
