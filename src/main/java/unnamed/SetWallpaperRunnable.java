/*
 * Posted to the main thread by setWallpaper. It tags the alert with the url "set_wallpaper" and
 * shows it through AlertManager with the SetWallpaperCallback built in the constructor, which
 * handles the alert's result.
 */
package unnamed;

final class SetWallpaperRunnable implements Runnable{

    final BaseInnerView view;
    final String wallpaperId;
    final String wallpaperName;
    final AlertInfo alertInfo;
    ProgressCallback callback;

    SetWallpaperRunnable(BaseInnerView view, String wallpaperId, String wallpaperName, AlertInfo alertInfo) {
        this.view = view;
        this.wallpaperId = wallpaperId;
        this.wallpaperName = wallpaperName;
        this.alertInfo = alertInfo;
        callback = new SetWallpaperCallback(this);
    }

    @Override
    public final void run() {
        alertInfo.url = "set_wallpaper";
        AlertManager.getInstance().showAlert(0, alertInfo, false, callback);

    }
}
