package com.selrorix;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemWallpaperShadow.class)
public class FenrovelActivityTest {

	/** A first launch sets the live wallpaper through the picker and reaches Home with the server's wallpapers. */
	@Test
	public void launchReachesHomeWithTheServersWallpapers() throws Exception {
		File data = AppStart.sampleData("test");
		StandInServer server = StandInServer.start(data);
		System.setProperty("fenrovel.server", server.baseUrl());
		try {
			FenrovelActivity activity = AppStart.launchToHome(false).get();
			assertTrue(AppUtils.isCurrentWallpaper(activity));
			AppStart.showHottest(activity);
			String texts = AppStart.texts(activity);
			assertTrue(texts, texts.contains("[Night City]") && texts.contains("[Autumn Leaf]"));
		} finally {
			server.stop();
			System.clearProperty("fenrovel.server");
		}
	}
}
