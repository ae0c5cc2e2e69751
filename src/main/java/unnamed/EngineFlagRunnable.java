package unnamed;

/**
 * Clears the engine's touchMoved flag after a drag, so later taps are handled again.
 */
final class EngineFlagRunnable
  implements Runnable
{
  final WallpaperEngine engine;

  EngineFlagRunnable(WallpaperEngine engine)
  {
    this.engine = engine;
  }

  public final void run()
  {
    this.engine.touchMoved = false;
  }
}
