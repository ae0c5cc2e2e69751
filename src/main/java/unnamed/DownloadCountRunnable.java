/*
 * Carries a download count to one target, chosen by the constructor used: an AdActivity or a
 * ClassifyWallpaperInnerView. run checks for the activity first and otherwise passes the count to
 * the page's downloadCountChangedOnMainThread.
 */
package unnamed;

import com.selrorix.AdActivity;

import com.fenrovel.ui.ClassifyWallpaperInnerView;

public final class DownloadCountRunnable implements Runnable {
    final ClassifyWallpaperInnerView innerView;
    final int count;

    final AdActivity adActivity;

    public DownloadCountRunnable(ClassifyWallpaperInnerView innerView, int i) {
        this.innerView = innerView;
        this.adActivity = null;
        count = i;
    }

    public DownloadCountRunnable(AdActivity adActivity, int i) {
        this.innerView = null;
        this.adActivity = adActivity;
        count = i;
    }

    @Override
    public final void run() {
        if (adActivity != null) {
            adActivity.downloadCountChangedOnMainThread(count);
            return;
        }
        innerView.downloadCountChangedOnMainThread(count);
    }
}
