package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.HomeInnerView;

import com.selrorix.wallpaper.resource.number462.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInFixture;
import unnamed.WallpaperSourceManager;

/**
 * Tapping a wallpaper in Home opens its preview: the shutter shows over the movie, the movie loads
 * the wallpaper through the engine, and once it plays the shutter opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemWallpaperShadow.class)
public class WallpaperPreviewTest {

	@Test
	public void tapOnWallpaperOpensItsPreview() throws Exception {
		AppStart.copySample(StandInFixture.data().toPath());
		FenrovelActivity activity = AppStart.launchToHome(false).get();
		AppStart.showHottest(activity);

		// A tap on the cell downloads the wallpaper (its source first) into the favourites
		AppStart.tap(activity, "Night City");
		assertTrue(AppStart.settleUntil(20000, () -> WallpaperSourceManager.getSourceData("464", true) != null));
		// and its package, before the user goes on to preview it
		assertTrue(AppStart.settleUntil(20000, () -> "1".equals(
				DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("464").getExist())));
		// the list's item click (WallpaperAdapter.onItemClick) hands the wallpaper to Home, which
		// opens its preview
		WallpaperLocalData nightCity = DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById("464");
		((HomeInnerView) activity.getCurrentInnerView()).onWallpaperClick(nightCity);
		assertEquals("FlashWithShutterInnerView", AppStart.current(activity));
		View shutter = activity.findViewById(R.id.top_of_flashview_linearlayout);
		assertNotNull(activity.findViewById(R.id.flashView));
		assertNotNull("the shutter shows the wallpaper", activity.findViewById(R.id.shutter_cancel_btn));
		// the engine's notice 25 (the movie plays) opens the shutter
		assertTrue(AppStart.settleUntil(10000, () -> shutter.getVisibility() == View.GONE));
		AppStart.back(activity, "HomeInnerView");
	}
}
