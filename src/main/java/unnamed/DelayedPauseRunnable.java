/*
 * Debounces pauses of the flash engine and resumes it once pause requests stop arriving. The first
 * request pauses the engine and posts this runnable on a Handler made on the constructing thread.
 * Later requests only set pendingPause, and run reads that flag.
 */
package unnamed;

import android.os.Handler;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

final class DelayedPauseRunnable
  implements Runnable
{
  final WallpaperEngine engine;
  private Handler handler = new Handler();
  private boolean scheduled = false;
  private boolean pendingPause = false;
  private boolean paused = false;

  private DelayedPauseRunnable(WallpaperEngine engine)
  {
    this.engine = engine;
  }

  DelayedPauseRunnable(WallpaperEngine engine, byte unused)
  {
    this(engine);
  }

  // Pauses playback and resumes it once no further pause request arrives within 150 ms
  public final void schedulePause()
  {
    if ((!this.paused) && (FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper) != null))
      FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper).pause(0);
    this.paused = true;
    this.pendingPause = true;
    // Only one post is outstanding at a time, and pendingPause is cleared right after posting, so
    // only calls made during the wait leave it set.
    if (!this.scheduled)
    {
      this.handler.postDelayed(this, 150L);
      this.pendingPause = false;
      this.scheduled = true;
    }
  }

  public final void run()
  {
    // Example: calls at 0 and 100 ms lead to a repost at 150 ms and play at 300 ms.
    if (this.pendingPause)
    {
      this.scheduled = false;
      schedulePause();
      return;
    }
    if (FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper) != null)
      FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper).play();
    this.paused = false;
    this.scheduled = false;
    this.pendingPause = false;
  }
}
