/*
 * Runnable that calls the service's refreshDrawView when run, so a redraw can be posted as a task.
 */
package unnamed;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

public final class WallpaperRefreshTask implements Runnable {
    public WallpaperRefreshTask(FenrovelLiveWallpaper service) {
        this.service = service;
    }

    final FenrovelLiveWallpaper service;

    @Override
    public void run() {
        this.service.refreshDrawView();
    }
}
