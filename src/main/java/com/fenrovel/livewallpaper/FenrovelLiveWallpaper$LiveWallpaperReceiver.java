package com.fenrovel.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FenrovelLiveWallpaper$LiveWallpaperReceiver extends BroadcastReceiver {
	final FenrovelLiveWallpaper service;

	public FenrovelLiveWallpaper$LiveWallpaperReceiver(FenrovelLiveWallpaper aService) {
		service = aService;
	}

	@Override
	public void onReceive(Context aContext, Intent aIntent) {

		FenrovelLiveWallpaper.getLogger().debug("LiveWallpaperUpdateReceiver,onReceive,action = " + aIntent.getAction());

		if (aIntent.getAction().equals("com.fenrovel.livewallpaper.updated")) {
			FenrovelLiveWallpaper.getLogger().debug("com.fenrovel.livewallpaper.updated");
			FenrovelLiveWallpaper.onLiveWallpaperUpdated();
			return;
		}

		if (aIntent.getAction().equals("com.selrorix.foreground.start")) {
			FenrovelLiveWallpaper.onForegroundStart(service);
			return;
		}

		if (aIntent.getAction().equals("com.selrorix.foreground.close")) {
			service.disconnectIpc();
			return;
		}

		if (aIntent.getAction().equals("com.selrorix.foreground.invoke.wallpaper.when.ipc.is.error")) {
			FenrovelLiveWallpaper.onForegroundStart(service);
			if (aIntent.getExtras() != null) {
				String data = aIntent.getExtras().getString("data");
				FenrovelLiveWallpaper.getLogger().debug("data:" + data);
				service.performAction(data);
			}

			return;
		}

		if ("android.intent.action.ACTION_SHUTDOWN".equals(aIntent.getAction())) {
			if (FenrovelLiveWallpaper.getEngine() != null) {
				FenrovelLiveWallpaper.getEngine().onDestroy();
			}

			return;
		}
		if (aIntent.getAction().equals("android.intent.action.MEDIA_UNMOUNTED")) {
			if (FenrovelLiveWallpaper.getActiveService() != null) {
				FenrovelLiveWallpaper.getLogger().debug("receive broadcast of media unmounted");
				FenrovelLiveWallpaper.setMediaUnmounted(service, true);
				FenrovelLiveWallpaper.liveWallpaperUpdated = false;
				FenrovelLiveWallpaper.setSurfaceReady(service, false);
				if (FenrovelLiveWallpaper.getFlashEngine(service) != null) {
					FenrovelLiveWallpaper.getFlashEngine(service).stop();
				}
				FenrovelLiveWallpaper.getHandler(service).post(FenrovelLiveWallpaper.getEngine().initRunnable);
			} else
				FenrovelLiveWallpaper.getLogger().debug("instance is null,the service has not started");
		}
	}
}
