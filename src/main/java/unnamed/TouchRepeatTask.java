/*
 * Runnable that re-reads the pending x offset three times, 80 ms apart, reposting itself on the
 * wallpaper handler until its counter runs out or the offset field is missing.
 */
package unnamed;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

final class TouchRepeatTask implements Runnable {
	final WallpaperEngine engine;
	int remaining;

	TouchRepeatTask(WallpaperEngine engine1) {
		engine = engine1;
		remaining = 3;
	}

	@Override
	public final void run() {
		if (remaining-- > 0 && FenrovelLiveWallpaper.getOffsetField(engine.wallpaper) != null) {
			FenrovelLiveWallpaper.updateXOffsetFromField(engine.wallpaper);
			FenrovelLiveWallpaper.getHandler(engine.wallpaper).postDelayed(this, 80);
		}
	}
}
