package unnamed;

import com.selrorix.AdActivity;

/**
 * The shown advertise's software has finished downloading: the screen offers to install it and
 * the finished download is dropped.
 */
public final class DownloadFinishRunnable implements Runnable {
    final AdActivity activity;
    final String adId;

    public DownloadFinishRunnable(AdActivity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void run() {
        this.activity.setStatusToNotInstall();
        this.activity.stopCurrentActivity(this.adId);
    }
}
