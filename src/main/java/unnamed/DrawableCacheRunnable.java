/*
 * Releases the list adapter's drawable cache only when the adapter's scroll state is 0 at run
 * time; otherwise the run does nothing.
 */
package unnamed;

import com.fenrovel.ui.WallpaperListAdapter;

public final class DrawableCacheRunnable implements Runnable {
    final WallpaperListAdapter adapter;

    public DrawableCacheRunnable(WallpaperListAdapter wallpaperListAdapter) {
        this.adapter = wallpaperListAdapter;
    }

    public final void run() {
        if (this.adapter.scrollState == 0) {
            this.adapter.releaseDrawableCache();
        }
    }
}
