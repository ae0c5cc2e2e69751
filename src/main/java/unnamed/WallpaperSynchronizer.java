package unnamed;

import android.content.Context;
import android.content.Intent;

import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.sync.AbstractSynchronizer;

/**
 * Tells this app's other processes that the shared preferences changed, by the broadcast that
 * WallpaperSyncBroadtcast receives.
 */
public final class WallpaperSynchronizer extends AbstractSynchronizer {
    public static final String ACTION_SYNC = "com.fenrovel.wallpaper.timer.sync.action";
    private static final WallpaperSynchronizer instance = new WallpaperSynchronizer();

    private WallpaperSynchronizer() {
    }

    public static WallpaperSynchronizer getInstance() {
        return instance;
    }

    @Override
    protected void sendChangednotify(Context context, String key) {
        LoggerFactory.getLogger(WallpaperSynchronizer.class).info("send sync broadcast, key " + key);
        Intent intent = new Intent(ACTION_SYNC);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
