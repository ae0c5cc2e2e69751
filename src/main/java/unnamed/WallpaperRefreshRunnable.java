/*
 * Runs ClassifyWallpaperInnerView.doOnProgressFinish on whichever thread executes this runnable,
 * so the page can finish a progress step from a posted task.
 */
package unnamed;

import com.fenrovel.ui.ClassifyWallpaperInnerView;

public final class WallpaperRefreshRunnable implements Runnable {

    final ClassifyWallpaperInnerView innerView;

    public WallpaperRefreshRunnable(ClassifyWallpaperInnerView innerView) {
        this.innerView = innerView;
    }

    @Override
    public final void run() {
        innerView.doOnProgressFinish();
    }
}
