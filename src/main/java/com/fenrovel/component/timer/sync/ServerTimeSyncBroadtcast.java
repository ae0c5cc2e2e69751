/*
 * Handles two system broadcasts for server-time bookkeeping. On shutdown it clears the stored boot
 * time. On a user clock change it first registers WallpaperSynchronizer with
 * SyncSharedPreferences, if none is set and the wallpaper is current, and then has
 * ServerTimeSynchronizer recalculate. Whatever the action, it ends its own process afterwards when
 * no root activity is tracked and SetWallpaperService has no instance.
 */
package com.fenrovel.component.timer.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.sync.SyncSharedPreferences;
import com.fenrovel.common.utils.time.ServerTimeSynchronizer;
import com.fenrovel.wallpaper.support.SetWallpaperService;

import unnamed.AppUtils;
import unnamed.WallpaperSynchronizer;
import unnamed.ActivityLifecycleMonitor;

public class ServerTimeSyncBroadtcast extends BroadcastReceiver {
    private static final ILogger log = LoggerFactory.getLogger(ServerTimeSyncBroadtcast.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
            log.info("phone shutdown ,bootTime and baseTime is removed!!");
            ServerTimeSynchronizer.getInstance().removeBootTime();

        } else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
            // Registering here means later SyncSharedPreferences.commit calls can send change
            // notifications instead of only logging a warning.
            if (!SyncSharedPreferences.getInstance().hasInitializedSynchronizer()
                    && AppUtils.isCurrentWallpaper(context)) {
                SyncSharedPreferences.getInstance().initSynchronizer(WallpaperSynchronizer.getInstance());
                log.info("SyncSharedPreferences hasInitializedSynchronizer by ServerTimeSyncBroadtcast");
            } else {
                log.info("SyncSharedPreferences has initSynchronizer! or SelroRixWallpaper is't shown now, can't init");
            }

            log.info("user change TIME, handling this broadtcast");
            ServerTimeSynchronizer.getInstance().notifyTimeChanged();
        } else {
            log.warn("receive serverTimeSync broadtcast!! intent unknown! do nothing");
        }
        // nothing of the app is running in this process, so end it
        if (ActivityLifecycleMonitor.getInstance().getRootActivity() == null) {
            if (SetWallpaperService.getInstance() == null) {
                // killProcess ends this process at once, so this must stay the last step of
                // onReceive; anything placed after it would not run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

}
