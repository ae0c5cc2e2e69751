package unnamed;

/**
 * Forwards to the engine's access$3100 whenever this task runs.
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
    WallpaperEngine.access$3100(this.engine);
  }
}
