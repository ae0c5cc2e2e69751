/*
 * Runnable that sets up the flash editor in a fixed order. It initialises the current background
 * first, then the resource data, then registers a wallpaper list callback with the home registry,
 * and logs the start and end.
 */
package unnamed;

import com.fenrovel.component.wallpaper.WallpaperListCallback;
import com.fenrovel.ui.activity.FlashEditActivity;

public final class FlashEditInitTask implements Runnable {
    final FlashEditActivity activity;

    public FlashEditInitTask(FlashEditActivity flashEditActivity) {
        this.activity = flashEditActivity;
    }

    @Override
    public final void run() {
        this.activity.logger.debug("FlashEditInit start.");
        this.activity.initCurrentBackground();
        this.activity.initResourceData();
        HomeCallbackRegistry.register(new WallpaperListCallback());
        this.activity.logger.debug("FlashEditInit end.");
    }
}
