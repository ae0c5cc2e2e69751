/*
 * Handles the answer to the save prompt in the flash editor. Option 1 logs the confirm event and
 * the current wallpaper key, then refreshes the wallpaper through the IPC service singleton using
 * PetSetting's current wallpaper. It then finishes the editor and, if one exists, the
 * FenrovelActivity instance. Any other option only logs a cancel event.
 */
package unnamed;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.activity.FlashEditActivity;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.FenrovelActivity;
import com.selrorix.ipc.FenrovelIPCServiceImpl;

public final class SaveConfirmCallback implements ProgressCallback {
    final FlashEditActivity activity;

    public SaveConfirmCallback(FlashEditActivity flashEditActivity) {
        this.activity = flashEditActivity;
    }

    @Override
    public final void onDone() {
    }

    @Override
    public final void onProgress(int i) {
        if (i == 1) {
            UADataStatistics.getInstance().append("step_edit", "click_save_confirm", null);
            this.activity.logger.debug("current_id={}", this.activity.currentWallpaperKey);
            this.activity.freshWallpaper(FenrovelIPCServiceImpl.getInstance(), PetSetting.getCurrentWallpaper());
            this.activity.finish();
            if (FenrovelActivity.getInstance() != null) {
                FenrovelActivity.getInstance().finish();
            }
        } else {
            UADataStatistics.getInstance().append("step_edit", "click_save_cancel", null);
        }
    }
}
