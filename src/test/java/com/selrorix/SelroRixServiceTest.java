package com.selrorix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelroRixServiceTest {

	@Test
	public void sdcardActionReloadsTheWallpaperAndSetsTheTimer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, FenrovelLiveWallpaper.class));
		SelroRixService service = Robolectric.buildService(SelroRixService.class).create().get();

		service.onStartCommand(new Intent("com.fenrovel.action_handle_sdcard").putExtra("key_media_mounted", true), 0, 1);

		boolean updated = false;
		long end = System.currentTimeMillis() + 20000;
		while (!updated && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				updated |= "com.fenrovel.livewallpaper.updated".equals(sent.getAction());
			}
			Thread.sleep(50);
		}
		assertTrue(updated);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}
}
