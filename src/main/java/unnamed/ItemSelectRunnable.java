/*
 * Applies the wallpaper of one menu item when run.
 */
package unnamed;

import com.selrorix.WallPaperMenuAdapter;

public final class ItemSelectRunnable implements Runnable {
	final WallPaperMenuAdapter adapter;
	final AdItem item;
	
	public ItemSelectRunnable(WallPaperMenuAdapter adapter, AdItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void run() {
		// selectAnimEnabled works as a busy flag. Once it is set here, later runs do nothing until
		// WallpaperLoadFinishTask clears it.
		if (!this.adapter.selectAnimEnabled) {
			this.adapter.selectAnimEnabled = true;
			this.adapter.setWallpaper(this.item.localData);
		}
	}
	
}
