/*
 * Callback invoked with a wallpaper's local data when that wallpaper is clicked.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;

public interface ResumeListener {
    void onWallpaperClick(WallpaperLocalData localData);
}
