/*
 * A shared singleton that drives FlashEngine for whichever FlashSurfaceHost was last set.
 * openFlash loads a movie into a rect the size of the screen minus the status bar, falls back to
 * the main view if loading fails, and then plays it with this object as the animation observer.
 * Notices from the movie come in through doNotices, which stores jump parameters, passes the
 * notice to each listener and records the code as pendingKey. When playback completes,
 * animationPlayComplete turns that key into a movie to open, a host page, or an app exit. While
 * enabled is true, one open also schedules FlashHideTimerTask to run three seconds later.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.util.function.FlashEngine;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class FlashViewManager
  implements AnimationCallback
{
  private static final ILogger LOG;
  private static FlashViewManager instance = null;
  /**
   * Cleared by the first openFlash that schedules the hide timer, so later opens schedule none
   * until something sets it back to true.
   */
  public boolean enabled = true;
  private FlashSurfaceHost host;
  /**
   * Package-visible so that FlashHideTimerTask can cancel it and clear it once it has run.
   */
  Timer hideTimer = null;
  TimerTask hideTask;
  private Map noticeListeners = null;
  private ArrayList pendingItems = new ArrayList();
  private String pendingKey = null;
  private Rect statusBarRect;

  static
  {
    LOG = LoggerFactory.getLogger(FlashViewManager.class);
  }

  public static FlashViewManager getInstance()
  {
    if (instance == null)
      instance = new FlashViewManager();
    return instance;
  }

  private static void addFlashEnv(String paramString1, String paramString2)
  {
    FlashEngine.getInstance().addEnv(paramString1, paramString2);
  }

  /**
   * Only a successful result is cached, so after a failure every call retries the lookup. Example:
   * a 720x1280 display with a 50 px bar gives Rect(0, 0, 720, 1230).
   */
  private Rect getStatusBarRect()
  {
    if (this.statusBarRect != null)
      return this.statusBarRect;
    try
    {
      // The status bar height is only exposed through the internal dimension resources
      Class localClass = Class.forName("com.android.internal.R$dimen");
      // Reflection reads the resource id stored in the internal field, and getDimensionPixelSize
      // then turns that id into pixels for this host's display.
      int i = Integer.parseInt(localClass.getField("status_bar_height").get(localClass.newInstance()).toString());
      int j = this.host.getContext().getResources().getDimensionPixelSize(i);
      LOG.debug("sbar is:" + j);
      int k = this.host.getContext().getResources().getDisplayMetrics().heightPixels;
      int m = this.host.getContext().getResources().getDisplayMetrics().widthPixels;
      this.statusBarRect = new Rect(0, 0, m, k - j);
      Rect localRect = this.statusBarRect;
      return localRect;
    }
    catch (Exception localException)
    {
      LOG.error("get status bar height failed!!");
    }
    // Without the bar height, use the whole screen
    return new Rect(0, 0, this.host.getContext().getResources().getDisplayMetrics().widthPixels, this.host.getContext().getResources().getDisplayMetrics().heightPixels);
  }

  /**
   * "-1" means no parameters. "3-7" sets jump_param1=3 and jump_param2=7. A null argument throws.
   */
  public static void setJumpParams(String paramString)
  {
    if (!paramString.equals("-1"))
    {
      String[] arrayOfString = paramString.split("-");
      int i = arrayOfString.length;
      for (int j = 0; j < i; j++)
        addFlashEnv("jump_param" + (j + 1), arrayOfString[j]);
    }
  }

  private void exitApp()
  {
    LOG.info("ExitDemoapp()");
    if (this.host.getContext() != null)
      AppUtils.exitApp(this.host.getContext());
  }

  /**
   * Keyed by name, so registering again under the same name replaces the earlier listener.
   */
  public final void addNoticeListener(String paramString, FlashNoticeListener paramFlashNoticeListener)
  {
    if (this.noticeListeners == null)
      this.noticeListeners = new HashMap(3);
    this.noticeListeners.put(paramString, paramFlashNoticeListener);
  }

  /**
   * A key starting with "flash-" opens the movie named after that prefix, so "flash-n_swf_games"
   * opens n_swf_games. An empty key opens the main view. A numeric key is handled as a notice
   * code, and any other text is opened as a movie name.
   */
  @Override
  public void animationPlayComplete()
  {
    if (!this.pendingKey.startsWith("flash-"))
    {
      if ("".equals(this.pendingKey))
      {
        addFlashEnv("newview", "{view=wallpaperlist}");
        openFlash("n_swf_mainview");
        return;
      }
      // -1 marks a key that is not a number, so a key that literally parses to -1 is opened as a
      // movie name.
      int i = -1;
      try
      {
        i = Integer.parseInt(this.pendingKey);
      }
      catch (NumberFormatException localNumberFormatException)
      {
      }
      if (i != -1)
      {
        LOG.info("aOp=" + i);
        switch (i)
        {
        // Codes 0, 15 and 16 leave the current movie as it is.
        case 0:
        case 15:
        case 16:
          break;
        case 14:
          addFlashEnv("newview", "{view=wallpaperlist}");
          openFlash("n_swf_mainview");
          break;
        case 2:
          addFlashEnv("newview", "{view=wallpaperlist}");
          openFlash("n_swf_mainview");
          break;
        // Code 1 exits like code 24. For code 24, doNotices has already called exitApp once.
        case 1:
        case 24:
          exitApp();
          break;
        case 17:
        case 18:
        case 26:
        case 20:
        case 21:
        case 19:
          addFlashEnv("newview", "{view=wallpaperlist}");
          openFlash("n_swf_mainview");
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 27:
        case 12:
        case 13:
        case 22:
        case 23:
          // Page codes go to the host's setPage, where FlashInnerView and FlashViewWrapper each
          // act on 12, 13, 22 and 23 in their own way.
          if (this.host == null)
          {
            LOG.error("mFlashInner is null when NoticesOK()!!! why???");
            break;
          }
          this.host.setPage(i);
          break;
        default:
          addFlashEnv("newview", "{view=wallpaperlist}");
          openFlash("n_swf_mainview");
          break;
        }
      }
      else
      {
        openFlash(this.pendingKey);
      }
    }
    else
    {
      openFlash(this.pendingKey.replace("flash-", ""));
    }
    // Cleared after handling, so a second completion without a new notice takes the empty-key
    // branch and opens the main view.
    this.pendingKey = "";
  }

  @Override
  public void animationPlayError(int paramInt)
  {
  }

  @Override
  public void animationPlayOnce()
  {
  }

  @Override
  public void animationPlayResume()
  {
  }

  @Override
  public void animationPlayStep()
  {
  }

  public final void doNotices(String paramString1, String paramString2)
  {
    LOG.info("DoNotices(" + paramString1 + ", " + paramString2 + ")");
    // Every code except "23" parses the second argument as jump parameters, so that argument must
    // be non-null for those codes.
    if (!paramString1.equals("23"))
      setJumpParams(paramString2);
    if (paramString1.equals("24"))
      exitApp();
    if (this.noticeListeners != null)
    {
      for (Map.Entry localEntry : (Set<Map.Entry>)this.noticeListeners.entrySet())
        ((FlashNoticeListener)localEntry.getValue()).doNotice(paramString1, paramString2);
    }
    // This is the key that animationPlayComplete acts on when the current animation finishes.
    this.pendingKey = paramString1;
  }

  public final void openFlash(String paramString)
  {
    long l1 = System.currentTimeMillis();
    LOG.debug("openFlash:" + paramString + " started");
    LOG.info("OpenFlash");
    LOG.info("aKey=" + paramString);
    // These fixed environment values are added even when the host check below returns without
    // loading.
    addFlashEnv("version", "normal");
    addFlashEnv("symbian", "5th");
    addFlashEnv("iap_selected", "1");
    if (this.host == null)
    {
      LOG.error("mFlashInner is null!!! why???");
      return;
    }
    // Set before loading so that the load and the error alert both use the requested key.
    this.pendingKey = paramString;
    Rect localRect = getStatusBarRect();
    LOG.debug("rect.right:" + localRect.right);
    LOG.debug("rect.bottom:" + localRect.bottom);
    boolean bool1 = FlashEngine.getInstance().loadSwf(this.pendingKey, localRect);
    FlashEngine.getInstance().initCanvas(localRect);
    if (!bool1)
    {
      LOG.error("loadSwf failed. key=" + this.pendingKey);
      // The alert is skipped for a null key and for the literal text "null".
      if ((this.pendingKey != null) && (!this.pendingKey.equalsIgnoreCase("null")))
        BlockAlertDialog.showBlockAlert(1, this.host.getContext().getResources().getString(R.string.coming_soon) + " key = " + this.pendingKey);
      // Fall back to the main view when the requested movie cannot be loaded
      addFlashEnv("newview", "{view=wallpaperlist}");
      FlashEngine.getInstance().loadSwf("n_swf_mainview", localRect);
      FlashEngine.getInstance().initCanvas(localRect);
    }
    // The engine draws into the host's surface and reports back to this manager through the
    // AnimationCallback methods.
    FlashEngine.getInstance().setDrawView(this.host.getFlashSurface(), this.host.getFlashSurface().isTranslucentView());
    FlashEngine.getInstance().setObserver(this);
    FlashEngine.getInstance().play();
    this.pendingKey = "";
    if (this.enabled)
    {
      this.enabled = false;
      this.hideTask = new FlashHideTimerTask(this);
      if (this.hideTimer != null)
        this.hideTimer.cancel();
      this.hideTimer = new Timer();
      // One-shot timer; FlashHideTimerTask cancels it and clears the fields when it fires.
      this.hideTimer.schedule(this.hideTask, 3000L);
    }
    LOG.debug("openFlash:" + paramString + " finished,spend:" + (System.currentTimeMillis() - l1));
  }

  /**
   * Leaves pendingKey on the main view and drops the listener map entirely; the next
   * addNoticeListener creates a new one. Any pending hide timer is cancelled before it fires.
   */
  public final void release()
  {
    addFlashEnv("newview", "{view=wallpaperlist}");
    this.pendingKey = "n_swf_mainview";
    if (this.noticeListeners != null)
      this.noticeListeners.clear();
    this.noticeListeners = null;
    if (this.hideTask != null)
    {
      this.hideTask.cancel();
      this.hideTask = null;
    }
    if (this.hideTimer != null)
    {
      this.hideTimer.cancel();
      this.hideTimer = null;
    }
  }

  public final void removeNoticeListener(String paramString)
  {
    if (this.noticeListeners != null)
      this.noticeListeners.remove(paramString);
  }

  final void setHost(FlashSurfaceHost paramFlashSurfaceHost)
  {
    this.host = paramFlashSurfaceHost;
  }

  /**
   * Returns false when the host has no context or the system refuses the bitmap. Returns true once
   * setWallpaper succeeds.
   */
  public final boolean setWallpaper(String paramString)
  {
    Context localContext = this.host.getContext();
    if (localContext != null)
    {
      Bitmap localBitmap = BitmapLoader.loadBitmap(paramString);
      try
      {
        localContext.setWallpaper(localBitmap);
        return true;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return false;
  }
}
