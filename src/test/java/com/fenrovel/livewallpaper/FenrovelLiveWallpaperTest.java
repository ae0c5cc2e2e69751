package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenrovel.util.function.FlashEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.WallpaperEngine;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class FenrovelLiveWallpaperTest {

	@Test
	public void engineDrawsTheEnginesFramesOnItsSurface() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowWallpaperEngine.preview = false;
		ShadowWallpaperEngine.visible = true;
		FenrovelLiveWallpaper service = Robolectric.buildService(FenrovelLiveWallpaper.class).create().get();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		assertSame(engine, FenrovelLiveWallpaper.getEngine());

		TestSurfaceHolder holder = new TestSurfaceHolder(480, 800);
		ShadowWallpaperEngine.holder = holder;
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onVisibilityChanged(true);

		long end = System.currentTimeMillis() + 20000;
		while (holder.posts.get() < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue("frames posted: " + holder.posts.get(), holder.posts.get() >= 5);
		assertNotEquals(0, FlashEngine.getInstance().getDrawedBitmap().getPixel(10, 10));
		FlashEngine.getInstance().destroy();
	}

	@Test
	public void updatedBroadcastReachesTheWallpaper() {
		ShadowWallpaperEngine.visible = false;
		FenrovelLiveWallpaper service = Robolectric.buildService(FenrovelLiveWallpaper.class).create().get();
		service.onCreateEngine();
		FenrovelLiveWallpaper.liveWallpaperUpdated = false;

		service.sendBroadcast(new Intent("com.fenrovel.livewallpaper.updated"));
		shadowOf(Looper.getMainLooper()).idle();

		// Hidden, the wallpaper keeps the flag and reloads when it is shown next.
		assertTrue(FenrovelLiveWallpaper.liveWallpaperUpdated);
	}
}
