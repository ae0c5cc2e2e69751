/*
 * Pauses the flash engine only when one exists and the media-unmounted flag is false. It sets that
 * flag before pausing, so repeated runs pause once until the flag is cleared.
 */
package unnamed;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

final class PauseFlashRunnable
  implements Runnable
{
  final WallpaperEngine engine;

  PauseFlashRunnable(WallpaperEngine engine)
  {
    this.engine = engine;
  }

  public final void run()
  {
    if ((FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper) != null) && (!FenrovelLiveWallpaper.isMediaUnmounted(this.engine.wallpaper)))
    {
      FenrovelLiveWallpaper.getLogger().debug("pause flash engine");
      FenrovelLiveWallpaper.setMediaUnmounted(this.engine.wallpaper, true);
      FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper).pause(0);
    }
  }
}
