/*
 * Runnable that applies the given wallpaper data through the home activity's setWallpaper with an
 * empty second argument, the same call WallpaperApplyRunnable makes.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.HomeInnerView;

public final class WallpaperSetRunnable implements Runnable {
	private final HomeInnerView homeView;
	private final WallpaperLocalData data;

	public WallpaperSetRunnable(HomeInnerView homeInnerView,
			WallpaperLocalData data) {
		this.homeView = homeInnerView;
		this.data = data;
	}

	@Override
	public void run() {
		this.homeView.activity.setWallpaper(this.data, "");
	}
}
