/*
 * Alert callback that, for option 1, shows the wallpaper picker and then finishes both the editor
 * and the FenrovelActivity instance if one exists; other options do nothing.
 */
package unnamed;

import com.fenrovel.ui.activity.FlashEditActivity;
import com.selrorix.FenrovelActivity;

public final class ShowPickerCallback implements ProgressCallback {
    final FlashEditActivity activity;

    public ShowPickerCallback(FlashEditActivity flashEditActivity) {
        this.activity = flashEditActivity;
    }

    @Override
    public final void onDone() {
    }

    @Override
    public final void onProgress(int i) {
        if (i == 1) {
            this.activity.showPicker();
            this.activity.finish();
            if (FenrovelActivity.getInstance() != null) {
                FenrovelActivity.getInstance().finish();
            }
        }
    }
}
