/*
 * One wallpaper menu entry that carries either local wallpaper data or advertise data. Each
 * constructor sets one of the two and leaves the other null, so callers tell the kind of entry
 * apart by which field is non-null.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.selrorix.WallPaperMenuAdapter;

public final class AdItem {
	final WallPaperMenuAdapter adapter;
	
	public AdItem(WallPaperMenuAdapter adapter, WallpaperLocalData localData) {
		this.adapter = adapter;
		this.localData = localData;
		this.advertiseData = null;
	}

	public AdItem(WallPaperMenuAdapter adapter, WallpaperAdvertiseData advertiseData) {
		this.adapter = adapter;
		this.advertiseData = advertiseData;
		this.localData = null;
	}

	public WallpaperAdvertiseData advertiseData;
	public WallpaperLocalData localData;
}
