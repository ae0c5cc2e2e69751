/*
 * Hosts the shared FlashViewManager's flash surface on any activity. initSurfaceView finds the
 * layout's flashView or creates a new one, registers this wrapper for notices, and posts a
 * FlashInitTask to a "FlashInit" HandlerThread; that task sets this wrapper as host and opens the
 * movie. Notice code 25 is passed on to the FlashLoadListener as the load-finished signal. destroy
 * stops the engine, detaches the surface and host, releases the manager, quits the thread and
 * nulls the wrapper's references.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.ui.FlashSurfaceView;
import com.fenrovel.util.function.FlashEngine;
import com.selrorix.FenrovelActivity;
import com.selrorix.WeiboActivity;
import com.selrorix.wallpaper.resource.number462.R;

public class FlashViewWrapper
  implements FlashNoticeListener, FlashSurfaceHost
{
  static final ILogger LOG = LoggerFactory.getLogger(FlashViewWrapper.class);
  public static String FULL_VIEW_KEY = "is_a_full_view";
  public static String VIEW_NAME = "FlashViewWrapper";
  private Activity activity;
  private boolean initializing;
  private FlashLoadListener listener;
  FlashViewManager manager;
  private Handler mainHandler;
  private FlashSurfaceView surfaceView;
  private HandlerThread initThread;

  public FlashViewWrapper(Activity paramActivity)
  {
    long l = System.currentTimeMillis();
    LOG.debug("FlashViewWrapper constructure");
    this.activity = paramActivity;
    this.manager = FlashViewManager.getInstance();
    this.initializing = false;
    LOG.debug("FlashViewWrapper constructure,spend:{}", Long.valueOf(System.currentTimeMillis() - l));
    this.mainHandler = new Handler(Looper.getMainLooper());
  }

  public final void destroy()
  {
    FlashViewManager.getInstance().removeNoticeListener(VIEW_NAME);
    // The engine is stopped and detached from the surface and host before the manager is released
    // and the engine destroyed, so nothing draws into the surface while it is being dropped.
    FlashEngine.getInstance().stop();
    FlashEngine.getInstance().setDrawView(null, false);
    FlashViewManager.getInstance().setHost((FlashSurfaceHost)null);
    this.manager.release();
    FlashEngine.getInstance().destroy();
    if (this.initThread != null)
    {
      this.initThread.quit();
      this.initThread = null;
    }
    this.surfaceView = null;
    this.manager = null;
    this.listener = null;
    this.activity = null;
  }

  @Override
  public void doNotice(String paramString1, String paramString2)
  {
    LOG.debug("doNotice={}", paramString1);
    "ANDROID_BACK".equals(paramString1);
    if (("25".equals(paramString1)) && (this.listener != null))
      this.listener.flashLoadFinish();
  }

  @Override
  public final Context getContext()
  {
    // Hands out the application context rather than the activity, so getContext is unusable after
    // destroy has nulled the activity.
    return this.activity.getApplicationContext();
  }

  @Override
  public final FlashSurfaceView getFlashSurface()
  {
    return this.surfaceView;
  }

  public final void initSurfaceView(Intent paramIntent)
  {
    this.surfaceView = ((FlashSurfaceView)this.activity.findViewById(R.id.flashView));
    if (this.surfaceView == null)
    {
      LOG.debug("mSurfaceView == null");
      this.surfaceView = new FlashSurfaceView(this.activity, true);
    }
    this.surfaceView.setFocusableInTouchMode(true);
    this.surfaceView.setFocusable(true);
    FlashViewManager.getInstance().addNoticeListener(VIEW_NAME, this);
    if (this.surfaceView == null)
    {
      LOG.error("mSurfaceView == null while backgroudThreadInit().");
    }
    else if (!this.initializing)
    {
      this.initializing = true;
      // Flash loading runs on its own looper thread
      if (this.initThread == null)
      {
        this.initThread = new HandlerThread("FlashInit");
        this.initThread.start();
      }
      // The HandlerThread is created once and reused, so init tasks posted by repeated calls run
      // one after another on the same looper.
      new Handler(this.initThread.getLooper()).post(new FlashInitTask(this, paramIntent));
    }
    // Cleared right after posting, so each call posts another init task.
    this.initializing = false;
  }

  /**
   * Receives flashLoadFinish when notice "25" arrives, and stays set until destroy.
   */
  public final void setListener(FlashLoadListener paramFlashLoadListener)
  {
    this.listener = paramFlashLoadListener;
  }

  @Override
  public final void setPage(int paramInt)
  {
    long l = System.currentTimeMillis();
    LOG.debug("HandleOpenFlashEvent");
    Intent localIntent = new Intent(FenrovelActivity.getInstance(), WeiboActivity.class);
    Bundle localBundle = new Bundle();
    // Codes 12 and 13 do nothing here; only 22 and 23 launch WeiboActivity, with functiontype 1 or
    // 2.
    if ((paramInt != 12) && (paramInt != 13))
    {
      if (paramInt == 22)
      {
        FenrovelActivity.getInstance().doNothingFromCameraActivity(false);
        localBundle.putInt("functiontype", 1);
        localIntent.putExtras(localBundle);
        localIntent.addFlags(268435456);
        FenrovelActivity.getInstance().startActivity(localIntent);
      }
      else if (paramInt == 23)
      {
        FenrovelActivity.getInstance().doNothingFromCameraActivity(false);
        localBundle.putInt("functiontype", 2);
        localIntent.putExtras(localBundle);
        localIntent.addFlags(268435456);
        FenrovelActivity.getInstance().startActivity(localIntent);
      }
    }
    LOG.debug("HandleOpenFlashEvent ,spend:" + (System.currentTimeMillis() - l));
  }
}
