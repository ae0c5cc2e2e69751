package com.fenrovel.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.selrorix.InstallEventReceiver;
import com.selrorix.SelroRixService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each receiver that the manifest declares, sent its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void timerStartsThePeriodicWork() {
		send(new Intent("com.fenrovel.component.timer"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(new ComponentName(app, SelroRixService.class), started.getComponent());
		assertEquals("com.fenrovel.apd.connection.interval", started.getAction());
	}

	@Test
	public void finishedDownloadIsHandedToTheService() {
		send(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 5L));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloadManager.ACTION_DOWNLOAD_COMPLETE, started.getAction());
		assertEquals(5L, started.getLongExtra("ID", 0));
	}

	@Test
	public void installedAdvertisedAppPostsTheWallpaperNotice() {
		app.getSharedPreferences("ad_download_params", Context.MODE_PRIVATE).edit()
				.putString("package:com.example.ad", "12|" + System.currentTimeMillis() + "|7").commit();
		// Robolectric registers manifest receivers without their data schemes, so a broadcast with
		// a package: uri is handed to the receiver directly.
		new InstallEventReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad")));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(12));
	}

	@Test
	public void otherWallpaperAppRemovesOurShortcut() {
		send(new Intent("com.selrorix.wallpaper.shortcut.UNINSTALL_SHORTCUT").putExtra("packagename", "com.example.other"));
		boolean removed = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			removed |= "com.android.launcher.action.UNINSTALL_SHORTCUT".equals(sent.getAction());
		}
		assertTrue(removed);
	}
}
