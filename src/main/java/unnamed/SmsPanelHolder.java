package unnamed;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.AdActivity;

/**
 * Answers the buy alert: confirm goes on to the alert that confirms the SMS payment, cancel is
 * only counted.
 */
public final class SmsPanelHolder implements ProgressCallback {
    final AdActivity activity;

    public SmsPanelHolder(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int action) {
        // As the buy alert is built, 4 is confirm and 1 is cancel.
        if (action == 4) {
            // The next alert is posted, as this one is still closing.
            AdActivity.handler.post(new ShowSmsConfirmTask(this));
        } else if (action == 1) {
            UADataStatistics.getInstance().append("click_wallpaper_ad_buy_cancel", "1",
                    this.activity.wallpaperSourceData.getId());
        }
    }

    @Override
    public void onDone() {
    }
}
