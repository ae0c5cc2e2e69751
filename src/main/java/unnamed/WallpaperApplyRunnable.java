/*
 * Runnable that, when run, applies the given wallpaper data through the home activity's
 * setWallpaper with an empty second argument.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.ui.HomeInnerView;

public final class WallpaperApplyRunnable implements Runnable {
	private final HomeInnerView homeView;

	public WallpaperApplyRunnable(HomeInnerView homeInnerView, WallpaperLocalData aData) {
		this.homeView = homeInnerView;
		this.data = aData;
	}

	final WallpaperLocalData data;

	@Override
	public void run() {
		this.homeView.activity.setWallpaper(this.data, "");
	}
}
