/*
 * Marks the given WallpaperMenu ready through access$3100 when run.
 */
package unnamed;

final class MenuRefreshRunnable
  implements Runnable
{
  final WallpaperMenu menu;

  MenuRefreshRunnable(WallpaperMenu menu)
  {
    this.menu = menu;
  }

  public final void run()
  {
    WallpaperMenu.access$3100(this.menu);
  }
}
