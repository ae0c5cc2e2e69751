/*
 * Called by FlashViewWrapper when the flash movie sends notice code 25.
 */
package unnamed;

public abstract interface FlashLoadListener
{
  public abstract void flashLoadFinish();
}
