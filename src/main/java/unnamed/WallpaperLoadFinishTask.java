/*
 * Clears the adapter's selectAnimEnabled flag, so ItemSelectRunnable can apply a wallpaper again.
 */
package unnamed;

import com.selrorix.WallPaperMenuAdapter;

public final class WallpaperLoadFinishTask implements Runnable {
	final WallPaperMenuAdapter adapter;
	
	public WallpaperLoadFinishTask(WallPaperMenuAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		this.adapter.selectAnimEnabled = false;
	}
	
}
