package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;

/**
 * Opens the photo editor for a wallpaper chosen in a list.
 */
public interface ActivityCallbacks {
    void onPhoteEditerOnClick(WallpaperLocalData wallpaper);
}
