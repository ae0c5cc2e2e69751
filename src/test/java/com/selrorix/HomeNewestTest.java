package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.HomeInnerView;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.WallpaperViewHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemWallpaperShadow.class)
public class HomeNewestTest {

	/** The ids of the wallpapers whose cells show under view. */
	private static void shown(View view, Set<String> ids) {
		Object holder = view.getTag();
		if (holder instanceof WallpaperViewHolder && ((WallpaperViewHolder) holder).tag instanceof WallpaperLocalData) {
			ids.add(((WallpaperLocalData) ((WallpaperViewHolder) holder).tag).getId());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown(((ViewGroup) view).getChildAt(i), ids);
		}
	}

	/** Home's "Newest" tab shows the server's newest wallpapers (462 and 464) on a page of its own. */
	@Test
	public void newestTabShowsTheNewestWallpapers() throws Exception {
		System.setProperty("fenrovel.server", StandInServer.start(AppStart.sampleData("newest")).baseUrl());
		FenrovelActivity activity = AppStart.launchToHome(false).get();
		AppStart.tap(activity, "Newest");
		HomeInnerView home = (HomeInnerView) activity.getCurrentInnerView();
		Set<String> ids = new TreeSet<String>();
		assertTrue(AppStart.settleUntil(20000, () -> {
			ids.clear();
			shown((View) home.wallpaperViews.get(home.viewPager.getCurrentItem()), ids);
			return ids.size() > 1;
		}));
		assertEquals(2, home.viewPager.getCurrentItem());
		assertEquals("[462, 464]", ids.toString());
	}
}
