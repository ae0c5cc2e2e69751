/*
 * Runnable that, when the live engine exists and is not in preview, reads the
 * "wallpaper_first_set" key and, only if it is empty, sets it to "no" and shows the menu's edit
 * button.
 */
package unnamed;

import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

public final class FirstSetChecker implements Runnable {
    public FirstSetChecker(FenrovelLiveWallpaper service){
        this.service = service;
    }
    final FenrovelLiveWallpaper service;
    @Override
    public void run() {
        if (FenrovelLiveWallpaper.getEngine() != null && !FenrovelLiveWallpaper.getEngine().isPreview()) {
            String key = C2JavaFacade.getInstance().getDefinedKey("wallpaper_first_set");
            if (StringUtils.isEmpty(key)) {
                // Storing a value first makes every later run skip this branch.
                C2JavaFacade.getInstance().setDefinedKey("wallpaper_first_set", "no");
                WallpaperMenu.getInstance().showEditButton();
            }
        }
    }
}
