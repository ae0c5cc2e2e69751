package unnamed;

import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.selrorix.AdActivity;

/**
 * Shows the software download's progress on the screen's bars and in its notification.
 */
public final class DownloadProgressRunnable implements Runnable {
    final AdActivity activity;
    final int percent;
    final DownloadTaskGroup group;

    public DownloadProgressRunnable(AdActivity activity, int percent, DownloadTaskGroup group) {
        this.activity = activity;
        this.percent = percent;
        this.group = group;
    }

    @Override
    public void run() {
        this.activity.downloadProgressBar.setProgress(this.percent);
        this.activity.pauseProgressBar.setProgress(this.percent);
        this.activity.setCurrentDownloadPercent(this.percent, this.group.getId());
    }
}
