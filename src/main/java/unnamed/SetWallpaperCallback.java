/*
 * Receives the result of the set-wallpaper alert raised by SetWallpaperRunnable. On progress 1,
 * setWallpaperAuto applies the id if the app's live wallpaper is shown; otherwise the live
 * wallpaper picker is opened with 3. Any other progress value, or onDone, reopens the wallpaper
 * gate.
 */
package unnamed;

final class SetWallpaperCallback implements ProgressCallback {

    final SetWallpaperRunnable runnable;

    SetWallpaperCallback(SetWallpaperRunnable setWallpaperRunnable) {
        runnable = setWallpaperRunnable;
    }

    @Override
    public final void onDone() {
        BaseInnerView.resumeSetWallpaperFlag();
    }

    @Override
    public final void onProgress(int i) {
        if (i == 1) {
            if (runnable.view.activity.isSelroRixWallpaperShownNow()) {
                runnable.view.setWallpaperAuto(((BaseInnerView)runnable.view).ipcService, runnable.wallpaperId, runnable.wallpaperName);

            } else {
                runnable.view.activity.showLiveWallpaperPicker(3);
            }
            return;
        } else {
            BaseInnerView.resumeSetWallpaperFlag();
        }
    }
}
