/*
 * Handles the answer to the go-home prompt in the flash editor. Option 1 logs three statistics
 * events and sends 2011 to the activity's message handler, which opens the main screen and
 * finishes the editor. Any other option only logs the cancel event.
 */
package unnamed;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.activity.FlashEditActivity;

public final class HomeConfirmCallback implements ProgressCallback {
    final FlashEditActivity activity;

    public HomeConfirmCallback(FlashEditActivity flashEditActivity) {
        this.activity = flashEditActivity;
    }

    @Override
    public final void onDone() {
    }

    @Override
    public final void onProgress(int i) {
        if (i == 1) {
            UADataStatistics.getInstance().append("step_wallpaper", "step_begin", null);
            UADataStatistics.getInstance().append("step_wallpaper", "enter_from_edit", null);
            UADataStatistics.getInstance().append("step_edit", "click_home_confirm", null);
            this.activity.messageHandler.sendMessage(this.activity.messageHandler.obtainMessage(2011));
        } else {
            UADataStatistics.getInstance().append("step_edit", "click_home_cancel", null);
        }
    }
}
