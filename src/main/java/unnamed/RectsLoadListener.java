/*
 * The callback that WallpaperMenu.notifyRectsCompleted calls on its registered listener.
 */
package unnamed;

public abstract interface RectsLoadListener
{
  public abstract void onLoadRectsCompleted();
}
