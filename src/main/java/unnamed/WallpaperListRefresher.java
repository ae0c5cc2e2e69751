/*
 * Refresh task that queries the wallpaper list with a WallpaperListRefreshCallback, then syncs
 * wallpaper tags right after making that call, without waiting for the callback.
 */
package unnamed;

import com.fenrovel.ui.MoreInnerView;

public final class WallpaperListRefresher
		implements Runnable {
	final MoreInnerView view;

	public WallpaperListRefresher(MoreInnerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		WallpaperSourceManager.getInstance();
		WallpaperSourceManager.queryWallpaperList(
				new WallpaperListRefreshCallback(
						this), true, true);
		WallpaperTagManager.getInstance()
				.syncWallpaperTags();
	}
}
