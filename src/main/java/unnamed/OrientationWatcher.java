/*
 * Blocking polling loop that every 500 ms compares the default display's width and height to tell
 * landscape from portrait, and tells the flash engine the new size once per change. The service's
 * visible flag serves as the last-seen orientation: true means portrait, false means landscape.
 * The loop ends only when isServiceAlive reports the service gone.
 */
package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

public final class OrientationWatcher implements Runnable {
    public OrientationWatcher(FenrovelLiveWallpaper service) {
        this.service = service;
    }

    final FenrovelLiveWallpaper service;

    @Override
    public void run() {
        while (true) {
            if (!FenrovelLiveWallpaper.isServiceAlive(this.service)) {
                break;
            }

            // The sizes passed to sizeChanged come from the resource display metrics, while the
            // orientation test below uses the Display's own width and height.
            int width1 = this.service.getResources().getDisplayMetrics().widthPixels;
            int height1 = this.service.getResources().getDisplayMetrics().heightPixels;

            FenrovelLiveWallpaper.getLogger().debug("width:" + width1 + " height:" + height1);

            WindowManager wm = (WindowManager) this.service.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();

            // Notify the engine once per switch between landscape and portrait
            if (width > height) {
                if (FenrovelLiveWallpaper.isVisibleFlag(this.service)) {
                    FenrovelLiveWallpaper.getLogger().debug("mLastOrientationPortrait is true");
                    if (FenrovelLiveWallpaper.getFlashEngine(this.service) != null) {
                        FenrovelLiveWallpaper.getLogger().debug("mFlashEngine != null sizechanged");
                        // Landscape passes the metrics as (height1, width1), so metrics of 1080 by
                        // 1920 reach the engine as 1920 wide and 1080 high.
                        FenrovelLiveWallpaper.getFlashEngine(this.service).sizeChanged(0, 0, height1, width1);
                    }
                    // Clearing the flag records landscape, so later landscape polls do nothing
                    // until the display turns portrait again.
                    FenrovelLiveWallpaper.setVisibleFlag(this.service, false);
                }
            } else {
                if (!FenrovelLiveWallpaper.isVisibleFlag(this.service)) {
                    FenrovelLiveWallpaper.getLogger().debug("mLastOrientationPortrait is false");
                    if (FenrovelLiveWallpaper.getFlashEngine(this.service) != null) {
                        FenrovelLiveWallpaper.getLogger().debug("mFlashEngine != null sizechanged");
                        FenrovelLiveWallpaper.getFlashEngine(this.service).sizeChanged(0, 0, width1, height1);
                    }
                    FenrovelLiveWallpaper.setVisibleFlag(this.service, true);
                }
            }

            // Interruption is only logged; the loop keeps polling until the service is no longer
            // alive.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
