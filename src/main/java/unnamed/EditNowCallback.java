/*
 * Receives the choice from the post-download alert built by MaterialDownloadHandler. Option 1
 * records a statistic and opens the flash editor with an extra flag set. Any other option records
 * a different statistic. Both paths finish the details activity.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.activity.FlashEditActivity;

final class EditNowCallback implements ProgressCallback {
    final MaterialDownloadHandler handler;

    EditNowCallback(MaterialDownloadHandler materialDownloadHandler) {
        this.handler = materialDownloadHandler;
    }

    @Override
    public final void onDone() {
    }

    @Override
    public final void onProgress(int i) {
        // Any value other than 1 takes the select-more path, including values the alert may never
        // send.
        if (i == 1) {
            UADataStatistics.getInstance().append("step_edit", "click_edit_now", null);
            Intent intent = new Intent(this.handler.activity.context, FlashEditActivity.class);
            intent.putExtra("needpdate", true);
            this.handler.activity.startActivity(intent);
            this.handler.activity.finish();
            return;
        }
        UADataStatistics.getInstance().append("step_edit", "click_select_more", null);
        this.handler.activity.finish();
    }
}
