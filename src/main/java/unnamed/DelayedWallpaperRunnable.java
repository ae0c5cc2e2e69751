/*
 * Posted by setWallpaperOutOfUiThread; when it runs, it calls setWallpaper with the stored id,
 * which enables the confirmation alert.
 */
package unnamed;

final class DelayedWallpaperRunnable implements Runnable {
    final BaseInnerView view;
    final String wallpaperId;

    DelayedWallpaperRunnable(BaseInnerView baseView, String id) {
        view = baseView;
        wallpaperId = id;
    }

    @Override
    public final void run() {
        view.setWallpaper(wallpaperId);
    }
}
