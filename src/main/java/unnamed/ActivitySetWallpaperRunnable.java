package unnamed;

import com.fenrovel.ui.activity.BaseActivity;

/**
 * Shows the set-wallpaper alert, with a callback built from this runnable.
 */
public final class ActivitySetWallpaperRunnable implements Runnable {
    final String wallpaperId;
    final String wallpaperName;
    final BaseActivity activity;
    final AlertInfo request;
    ProgressCallback callback;

    public ActivitySetWallpaperRunnable(BaseActivity activity, String id, String wallpaperName,
            AlertInfo request) {
        this.activity = activity;
        this.wallpaperId = id;
        this.wallpaperName = wallpaperName;
        this.request = request;
        this.callback = new WallpaperPickerCallback(this);
    }

    @Override
    public void run() {
        // The caller's AlertInfo is changed in place: url is set to "set_wallpaper" on every run.
        request.url = "set_wallpaper";
        AlertManager.getInstance().showAlert(0, request, false, this.callback);
    }
}
