/*
 * On the wallpaper timer sync action, calls WallpaperSynchronizer's receiveChangedNotify, whose
 * base version refreshes SyncSharedPreferences in this process; other actions are only logged.
 */
package com.fenrovel.component.timer.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import unnamed.WallpaperSynchronizer;

public class WallpaperSyncBroadtcast extends BroadcastReceiver{
	
	private static final ILogger log = LoggerFactory.getLogger(WallpaperSyncBroadtcast.class);
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.fenrovel.wallpaper.timer.sync.action")){
			log.info("receive wallpaperSync broadtcast!! start to sync time data");
			// The null key matches what commit sends; the base receiveChangedNotify ignores it and
			// reloads the whole file.
			WallpaperSynchronizer.getInstance().receiveChangedNotify(null);
		}else{
			log.warn("receive wallpaperSync broadtcast!! intent unknown! can't sync time data");
		}
	
	}

}
