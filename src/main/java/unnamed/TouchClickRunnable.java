/*
 * Turns the last recorded down event into a full tap for the flash engine unless the reload flag
 * is already set. It checks twice, 10 ms apart, that the home screen is on top or the engine is a
 * preview. Then it sends the event as a down, sends it again as an up, and reports the click.
 */
package unnamed;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

final class TouchClickRunnable
  implements Runnable
{
  final WallpaperEngine engine;

  TouchClickRunnable(WallpaperEngine engine)
  {
    this.engine = engine;
  }

  public final void run()
  {
    if (!FenrovelLiveWallpaper.isReloadFlag(this.engine.wallpaper))
    {
      FenrovelLiveWallpaper.getLogger().debug("touch click event not handled.send click event");
      FenrovelLiveWallpaper.setReloadFlag(this.engine.wallpaper, true);
      // A failed check returns with the reload flag already set, so no click is sent for this
      // touch.
      for (int i = 0; i < 2; i++)
      {
        boolean desktopShown = this.engine.wallpaper.isHomeOnTop();
        FenrovelLiveWallpaper.getLogger().debug("desktopShown:" + desktopShown);
        if ((!desktopShown) && (!this.engine.isPreview()))
          return;
        try
        {
          Thread.sleep(10L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      // Touches on the wallpaper menu buttons are not forwarded as clicks
      if (!WallpaperMenu.getInstance().hitTest((int)this.engine.lastDownEvent.getX(), (int)this.engine.lastDownEvent.getY()))
      {
        if (FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper) != null)
          FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper).onTouch(this.engine.lastDownEvent);
        // Action 1 is MotionEvent.ACTION_UP. The same event object is changed, so lastDownEvent
        // holds an up action afterwards.
        this.engine.lastDownEvent.setAction(1);
        if (FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper) != null)
          FenrovelLiveWallpaper.getFlashEngine(this.engine.wallpaper).onTouch(this.engine.lastDownEvent);
        ClickReporter.getInstance();
        ClickReporter.sendClick(this.engine.wallpaper);
      }
    }
  }
}
