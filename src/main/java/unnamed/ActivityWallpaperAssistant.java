/*
 * Applies a wallpaper id through the running activity's current inner view, which sets it off the
 * UI thread; the constructor runs init first.
 */
package unnamed;

import com.selrorix.FenrovelActivity;

public class ActivityWallpaperAssistant extends AbstractWallpaperAssistant {
    ActivityWallpaperAssistant() {
        init();
    }

    protected final void applyWallpaper(String str) {
        try {
            BaseInnerView currentInnerView = FenrovelActivity.getInstance().getCurrentInnerView();
            // With no current view nothing is applied, and exceptions are only logged.
            if (currentInnerView != null) {
                currentInnerView.setWallpaperOutOfUiThread(str);
            }
        } catch (Exception e) {
            logger.error("set current wallpaper false");
            logger.error("", e);
        }
    }
}
