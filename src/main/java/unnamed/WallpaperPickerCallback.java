/*
 * Callback owned by an ActivitySetWallpaperRunnable host, whose activity, wallpaper id and name it
 * uses. Option 1 sets the wallpaper directly through the IPC service when
 * isSelroRixWallpaperShownNow is true, and otherwise opens the live wallpaper picker. Any other
 * option, and completion, call BaseActivity.resumeSetWallpaperFlag.
 */
package unnamed;

import com.fenrovel.ui.activity.BaseActivity;

final class WallpaperPickerCallback implements ProgressCallback {
    final ActivitySetWallpaperRunnable host;

    WallpaperPickerCallback(ActivitySetWallpaperRunnable setWallpaperRunnable) {
        this.host = setWallpaperRunnable;
    }

    @Override
    public final void onDone() {
        BaseActivity.resumeSetWallpaperFlag();
    }

    @Override
    public final void onProgress(int option) {
        if (option == 1) {
            if (this.host.activity.isSelroRixWallpaperShownNow()) {
                this.host.activity.setWallpaperAuto(((BaseActivity) this.host.activity).ipcService, this.host.wallpaperId, this.host.wallpaperName);
            } else {
                this.host.activity.showLiveWallpaperPicker(3);
            }
        } else {
            BaseActivity.resumeSetWallpaperFlag();
        }
    }
}
