package unnamed;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

public final class TickThread extends Thread
{
  final FenrovelLiveWallpaper wallpaper;

  private TickThread(FenrovelLiveWallpaper wallpaper)
  {
    this.wallpaper = wallpaper;
  }

  public TickThread(FenrovelLiveWallpaper wallpaper, byte unused)
  {
    this(wallpaper);
  }

  public final void run()
  {
    // Updates the x offset every 100 ms; an interrupt is printed and ends the
    // loop.
    while (true)
    {
      FenrovelLiveWallpaper.updateXOffsetFromField(this.wallpaper);
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
        return;
      }
    }
  }
}
