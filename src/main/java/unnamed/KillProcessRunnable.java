/*
 * Kills the current process, but only when the wallpaper is not shown and no active service is
 * registered. Otherwise run does nothing.
 */
package unnamed;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

final class KillProcessRunnable
  implements Runnable
{
  final WallpaperEngine engine;

  KillProcessRunnable(WallpaperEngine engine)
  {
    this.engine = engine;
  }

  public final void run()
  {
    if ((!this.engine.wallpaper.isWallpaperShownNow()) && (FenrovelLiveWallpaper.getActiveService() == null))
    {
      FenrovelLiveWallpaper.getLogger().debug("kill process..");
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }
}
