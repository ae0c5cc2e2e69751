package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemWallpaperShadow.class)
public class HomeTest {

	/**
	 * A tap on a wallpaper in Home downloads it and then applies it; one whose package the server
	 * lacks ends in the error toast, not downloaded.
	 */
	@Test
	public void tappedWallpaperIsDownloadedThenApplied() throws Exception {
		// the sample, and a listed wallpaper (465) whose package the server lacks
		File data = AppStart.sampleData("home");
		File lost = new File(data, "wallpapers/465");
		lost.mkdirs();
		Files.write(new File(lost, "info.properties").toPath(), "name=Lost Lake\nsearch=|hottest|\ntype=wallpaper\n".getBytes());
		Files.copy(new File(data, "wallpapers/464/thumbnail.png").toPath(), new File(lost, "thumbnail.png").toPath());
		System.setProperty("fenrovel.server", StandInServer.start(data).baseUrl());
		FenrovelActivity activity = AppStart.launchToHome(false).get();
		AppStart.showHottest(activity);
		String[][] wallpapers = { { "464", "Night City" }, { "463", "Autumn Leaf" } };
		for (String[] w : wallpapers) {
			AppStart.tap(activity, w[1]);
			assertTrue(w[1], AppStart.settleUntil(20000, () -> AppStart.texts(activity).contains("[" + w[1] + " is now your wallpaper.]")));
			assertEquals(w[0], PetSetting.getCurrentWallpaper());
			// told to the live wallpaper by broadcast, as no IPC service runs here
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
					.anyMatch(i -> ("flash-" + w[0]).equals(i.getStringExtra("data"))));
		}
		AppStart.tap(activity, "Lost Lake");
		assertTrue(AppStart.settleUntil(30000, () -> AppStart.texts(activity).contains("[The wallpaper could not be downloaded.]")));
		assertEquals("0", DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("465").getExist());
		assertEquals("463", PetSetting.getCurrentWallpaper());
	}
}
