/*
 * Runnable that calls stopSelf on the SetWallpaperService it was built with.
 */
package unnamed;

import com.fenrovel.wallpaper.support.SetWallpaperService;

public final class ServiceStopper implements Runnable {
    final SetWallpaperService service;

    public ServiceStopper(SetWallpaperService service) {
        this.service = service;
    }

    public final void run() {
        this.service.stopSelf();
    }
}
