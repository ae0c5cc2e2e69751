package unnamed;

import com.fenrovel.ui.ClassifyWallpaperInnerView;

/**
 * Carries the count captured at construction to downloadCountChangedOnMainThread on the thread
 * that runs it.
 */
public final class DownloadCountRunnable implements Runnable {
    final ClassifyWallpaperInnerView innerView;
    final int count;

    public DownloadCountRunnable(ClassifyWallpaperInnerView innerView, int i) {
        this.innerView = innerView;
        count = i;
    }

    @Override
    public final void run() {
        innerView.downloadCountChangedOnMainThread(count);
    }
}
