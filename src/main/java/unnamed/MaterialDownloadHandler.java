/*
 * Looper-bound handler that drives the material details screen's download UI. Message 1001 carries
 * a percent in arg1 and moves the progress bar and the downloaded-size label. The first 100 seen
 * while isPendingUpdate is false ends the download. A summary alert offering edit now or later
 * through EditNowCallback is shown only if the activity is resumed. The download button returns,
 * the count label is bumped and the activity reloads. Message 1004, sent by ImageDownloadListener,
 * hands a finished image path to its pending adapter, and 1005 scrolls to the top.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.activity.MaterialArtworkAdapter;
import com.fenrovel.ui.activity.MaterialDetailsActivity;
import com.selrorix.wallpaper.resource.number462.R;

public final class MaterialDownloadHandler extends Handler {
    final MaterialDetailsActivity activity;

    public MaterialDownloadHandler(MaterialDetailsActivity materialDetailsActivity, Looper looper) {
        super(looper);
        this.activity = materialDetailsActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message != null && message.what == 1001) {
            this.activity.downloadProgressBar.setProgress(message.arg1);
            // Downloaded bytes are derived from the percent. With arg1 = 40 and totalLength =
            // 5000, the label gets the formatted value of "2000". The multiplication is done in
            // long before dividing, so the fraction is not lost to early integer division.
            this.activity.downloadedSizeView.setText(this.activity.getFormatLength("" + (((long) message.arg1) * this.activity.totalLength) / 100));
            // isPendingUpdate is set true at the end of this block, so any later 100% message only
            // updates the bar and label.
            if (message.arg1 == 100 && !this.activity.isPendingUpdate) {
                UADataStatistics.getInstance().append("step_edit", "click_material_download_end", null);
                if (this.activity != null && this.activity.isResumed) {
                    String string = this.activity.getString(R.string.download_success);
                    // Format arguments: artwork, interaction, background
                    String str = "";
                    String str2 = "";
                    String str3 = "";
                    // Only counts above zero produce text. Every non-empty part except the last in
                    // argument order gets a trailing full-width comma. For example, artwork 2,
                    // interaction 0 and background 3 give str with a comma, an empty str2 and str3
                    // without one. With all counts at zero, all three arguments are empty.
                    if (this.activity.backgroundCount > 0) {
                        str3 = String.format(this.activity.getString(R.string.download_success_bg), new Object[]{Integer.valueOf(this.activity.backgroundCount)});
                        if (this.activity.interactionCount > 0) {
                            str2 = String.format(this.activity.getString(R.string.download_success_in), new Object[]{Integer.valueOf(this.activity.interactionCount)}) + "，";
                        }
                        if (this.activity.artworkCount > 0) {
                            str = String.format(this.activity.getString(R.string.download_success_art), new Object[]{Integer.valueOf(this.activity.artworkCount)}) + "，";
                        }
                    } else if (this.activity.interactionCount > 0) {
                        str2 = String.format(this.activity.getString(R.string.download_success_in), new Object[]{Integer.valueOf(this.activity.interactionCount)});
                        if (this.activity.artworkCount > 0) {
                            str = String.format(this.activity.getString(R.string.download_success_art), new Object[]{Integer.valueOf(this.activity.artworkCount)}) + "，";
                            str3 = "";
                        }
                    } else if (this.activity.artworkCount > 0) {
                        str = String.format(this.activity.getString(R.string.download_success_art), new Object[]{Integer.valueOf(this.activity.artworkCount)});
                        str2 = "";
                        str3 = "";
                    }
                    this.activity.downloadCallback = new AlertInfo();
                    this.activity.downloadCallback.cancelable = true;
                    this.activity.downloadCallback.level = 5;
                    // EditNowCallback opens the editor only for option 1 and treats every other
                    // option as select more.
                    this.activity.downloadCallback.putExtra(1, this.activity.getString(R.string.edit_right_now));
                    this.activity.downloadCallback.putExtra(4, this.activity.getString(R.string.edit_later));
                    this.activity.downloadCallback.title = this.activity.getString(R.string.com_alert_com_title);
                    this.activity.downloadCallback.content = String.format(string, new Object[]{str, str2, str3});
                    ProgressCallback editNowCallback = new EditNowCallback(this);
                    AlertManager.getInstance().showAlert(0, this.activity.downloadCallback, false, editNowCallback);
                }
                // This UI reset and reload run even when the activity is not resumed and no alert
                // was shown.
                this.activity.downloadingLayout.setVisibility(View.GONE);
                this.activity.downloadButton.setVisibility(View.VISIBLE);
                // The label shows downloadCount + 1 without storing it back, so the count field
                // itself is unchanged here.
                int i = this.activity.downloadCount + 1;
                Log.e("edit", i + "@");
                this.activity.o.setText(String.valueOf(i));
                this.activity.o.invalidate();
                this.activity.isDownloaded = true;
                this.activity.init();
                this.activity.getWhatItemUpdated();
                this.activity.isPendingUpdate = true;
            }
        } else if (message.what == 1004) {
            ((MaterialArtworkAdapter) this.activity.pendingAdapters.get(message.obj)).asyncLoadNewImage((String) this.activity.pendingPaths.get(message.obj), (String) message.obj);
        } else if (message.what == 1005 && this.activity.scrollView != null) {
            // 33 is View.FOCUS_UP, so fullScroll moves to the top; it only runs when scrollView is
            // set.
            this.activity.scrollView.fullScroll(33);
        }
    }
}
