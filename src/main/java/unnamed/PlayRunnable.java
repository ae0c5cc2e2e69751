/*
 * Starts flash playback when an engine exists and the slide-pending flag is false. It sets that
 * flag first, so repeated runs do nothing, then calls setDrawView with false and play.
 */
package unnamed;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

final class PlayRunnable
  implements Runnable
{
  final WallpaperEngine engine;

  PlayRunnable(WallpaperEngine engine)
  {
    this.engine = engine;
  }

  public final void run()
  {
    if ((FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper) != null) && (!FenrovelLiveWallpaper.isSlidePending(this.engine.wallpaper)))
    {
      FenrovelLiveWallpaper.getLogger().debug("mPlayRunnable,done");
      FenrovelLiveWallpaper.setSlidePending(this.engine.wallpaper, true);
      FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper).setDrawView(this.engine, false);
      FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper).play();
    }
  }
}
