/*
 * Runnable that initializes the ServiceProvider with session parameters of all nulls, passing
 * 30000L, logs the user id the DocumentProvider then reports, and finally clears the service's
 * user-id-requested flag.
 */
package unnamed;

import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.SessionParameters;

public final class WallpaperInitTask implements Runnable {
    public WallpaperInitTask(FenrovelLiveWallpaper service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            ServiceProvider.getServiceProvider().initialize(new SessionParameters(null, null, null), 30000L);
            DocumentProvider provider = DocumentProvider.getProvider();
            FenrovelLiveWallpaper.getLogger().debug("result:" + provider.getUserId());
        } catch (Exception e) {
            FenrovelLiveWallpaper.getLogger().debug("", e);
        }
        // Sits after the catch, so the flag is cleared whether initialization succeeds or throws.
        FenrovelLiveWallpaper.clearUserIdRequested(this.service);
    }

    final FenrovelLiveWallpaper service;
}
