/*
 * Receives each flash notice that FlashViewManager.doNotices passes to registered listeners.
 */
package unnamed;

public abstract interface FlashNoticeListener
{
  public abstract void doNotice(String paramString1, String paramString2);
}
