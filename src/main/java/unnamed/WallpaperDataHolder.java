/*
 * Process-wide holder for one WallpaperLocalData. The instance is created lazily on the first
 * getInstance call, and getData returns null until setData has been called.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;

public final class WallpaperDataHolder {
	private static WallpaperDataHolder instance = null;

	private WallpaperLocalData data;

	public static WallpaperDataHolder getInstance() {
		if (instance == null) {
			instance = new WallpaperDataHolder();
		}
		return instance;
	}

	public final void setData(WallpaperLocalData data) {
		this.data = data;
	}

	public final WallpaperLocalData getData() {
		return data;
	}
}
