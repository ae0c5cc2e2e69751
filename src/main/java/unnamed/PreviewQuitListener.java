/*
 * Handles the dialog's quit button. It reports click code 4, appends a click_quit_button event
 * under step_wallpaper to the UA statistics, and then sends the activity out of the foreground.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.PreviewInnerView;

/**
 * 退出监听
 */
public final class PreviewQuitListener implements DialogInterface.OnClickListener {
    public PreviewQuitListener(PreviewInnerView previewInnerView) {
        this.view = previewInnerView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.view.click(this.view.getClickUAData(null, null, 4));
        UADataStatistics.getInstance().append("step_wallpaper", "click_quit_button", null);
        this.view.activity.exitForeground();
    }
    private final PreviewInnerView view;
}
