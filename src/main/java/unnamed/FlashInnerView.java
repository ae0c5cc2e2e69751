/*
 * Runs the flash engine inside FenrovelActivity's inner-view system. initView picks or creates the
 * FlashSurfaceView, then initSurfaceView starts a FlashInnerInitTask thread that makes this view
 * the shared FlashViewManager's host and opens the first movie. onStart later chooses a movie from
 * the intent that restarts the activity. setPage receives numeric page codes from
 * FlashViewManager.animationPlayComplete and either switches inner views through the InnerViewHost
 * or launches WeiboActivity. release unregisters the notice listener, stops the engine and resets
 * the manager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.ui.FlashSurfaceView;
import com.fenrovel.util.function.FlashEngine;
import com.selrorix.FenrovelActivity;
import com.selrorix.FenrovelApplication;
import com.selrorix.WeiboActivity;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * Inner view hosting the flash surface inside FenrovelActivity. It forwards back-notices and page
 * codes from the flash movie to the activity.
 */
public class FlashInnerView extends BaseInnerView
  implements FlashNoticeListener, FlashSurfaceHost, InnerView
{
  static final ILogger LOG = LoggerFactory.getLogger(FlashInnerView.class);
  /**
   * Boolean intent extra. A missing extra or a null intent both count as full view.
   */
  public static String FULL_VIEW_KEY = "is_a_full_view";
  public static String VIEW_NAME = "FlashInnerView";
  private FenrovelActivity activity;
  FlashViewManager flashViewManager;
  private InnerViewHost innerViewManager;
  private boolean initialized;
  private FlashSurfaceView surfaceView;

  static void addFlashEnv(String paramString1, String paramString2)
  {
    FlashEngine.getInstance().addEnv(paramString1, paramString2);
  }

  @Override
  public void doNotice(String paramString1, String paramString2)
  {
    // Only the "ANDROID_BACK" notice does anything here, and the second argument is ignored.
    if ("ANDROID_BACK".equals(paramString1))
      this.activity.goBack();
  }

  @Override
  public String getInterfaceName()
  {
    return "flash_inner_view";
  }

  @Override
  public String getName()
  {
    return "FlashInnerView";
  }

  @Override
  public final FlashSurfaceView getFlashSurface()
  {
    return this.surfaceView;
  }

  @Override
  public final Context getContext()
  {
    return this.activity;
  }

  @Override
  public void initView(Intent paramIntent)
  {
    boolean bool;
    if (paramIntent != null)
      bool = paramIntent.getBooleanExtra(FULL_VIEW_KEY, true);
    else
      bool = true;
    LOG.debug("flash isFullView" + bool);
    // In embedded mode, the surface comes from the activity layout and no notice listener is
    // registered. In full-view mode, a new surface replaces the whole content view and registers
    // under "FlashInnerView", the same key that release removes.
    if (!bool)
    {
      this.surfaceView = ((FlashSurfaceView)this.activity.findViewById(R.id.flashView));
    }
    else
    {
      FlashSurfaceView localFlashSurfaceView = new FlashSurfaceView(this.activity, true);
      this.surfaceView = localFlashSurfaceView;
      this.surfaceView.setFocusableInTouchMode(true);
      this.surfaceView.setFocusable(true);
      this.activity.setContentView(this.surfaceView);
      FlashViewManager.getInstance().addNoticeListener("FlashInnerView", this);
    }
    super.initView(paramIntent);
    initSurfaceView(paramIntent);
    // initSurfaceView has already set the flag and started its thread, so resetting it here means
    // a later initSurfaceView call starts another init thread.
    this.initialized = false;
  }

  public final void initSurfaceView(Intent paramIntent)
  {
    if (this.surfaceView == null)
      this.surfaceView = new FlashSurfaceView(this.activity, true);
    // The flag only blocks a second start between this check and the reset at the end of initView.
    if (this.initialized)
      return;
    this.initialized = true;
    // Loading runs on a new background thread, so the first openFlash and its FlashEngine calls
    // happen off the UI thread.
    new Thread(new FlashInnerInitTask(this, paramIntent)).start();
  }

  @Override
  public final void setPage(int paramInt)
  {
    long l = System.currentTimeMillis();
    LOG.debug("HandleOpenFlashEvent");
    Intent localIntent = new Intent(FenrovelActivity.getInstance(), WeiboActivity.class);
    Bundle localBundle = new Bundle();
    // Codes 12 and 13 post a switch to the settings or feedback inner view. Codes 22 and 23 launch
    // WeiboActivity with functiontype 1 or 2. Any other code only logs the elapsed time.
    if (paramInt == 12)
    {
      this.innerViewManager.postSetInnerView(this.innerViewManager.getInnerView("SettingInnerView"), null);
    }
    else if (paramInt == 13)
    {
      this.innerViewManager.postSetInnerView(this.innerViewManager.getInnerView("FeedBackInnerView"), null);
    }
    else if (paramInt == 22)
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
    LOG.debug("HandleOpenFlashEvent ,spend:" + (System.currentTimeMillis() - l));
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    LOG.debug("onActivityResult");
  }

  @Override
  public void onNewIntent(Intent paramIntent)
  {
  }

  @Override
  public void onStart(Intent paramIntent)
  {
    long l = System.currentTimeMillis();
    LOG.info("onStart");
    // With no intent, the main view opens on the wallpaper list.
    if (paramIntent == null)
    {
      LOG.debug("intent is null,goto main view");
      addFlashEnv("newview", "{view=wallpaperlist}");
      this.flashViewManager.openFlash("n_swf_mainview");
      return;
    }
    if ((paramIntent.getStringExtra("data") != null) && (paramIntent.getStringExtra("data").equals("wallpaper")))
    {
      String str1 = paramIntent.getStringExtra("uikey");
      String str2 = paramIntent.getStringExtra("args");
      // args must be non-null when data is "wallpaper", or split throws. Example: "{view=x}|5"
      // sets newview={view=x} and wallpaper_param2=5. Three or more parts, or one blank part, set
      // no environment, but uikey still opens.
      String[] arrayOfString = str2.split("\\|");
      LOG.debug("key is:" + str1 + "args is:" + str2);
      if ((arrayOfString.length == 1) && (arrayOfString[0].trim().length() > 0))
      {
        LOG.debug("argsArr == 1,argsArr[0]=" + arrayOfString[0]);
        addFlashEnv("newview", arrayOfString[0]);
      }
      else if (arrayOfString.length == 2)
      {
        LOG.debug("argsArr == 2,argsArr[0]=" + arrayOfString[0] + " argsArr[1]=" + arrayOfString[1]);
        addFlashEnv("newview", arrayOfString[0]);
        addFlashEnv("wallpaper_param2", arrayOfString[1]);
      }
      this.flashViewManager.openFlash(str1);
      return;
    }
    if ((paramIntent.getAction() != null) && (paramIntent.getAction().equals("android.intent.action.SET_WALLPAPER")))
    {
      addFlashEnv("newview", "{view=wallpaperlist}");
      this.flashViewManager.openFlash("n_swf_mainview");
      return;
    }
    // String literals are interned, so every block that locks on this literal shares one lock.
    // That lets the flag be read and cleared atomically, so the games movie reloads once for each
    // time the flag is set.
    synchronized ("reload_game_main".intern())
    {
      Bundle localBundle = FenrovelApplication.getBundle();
      if (localBundle.getBoolean("reload_game_main"))
      {
        this.flashViewManager.openFlash("n_swf_games");
        localBundle.putBoolean("reload_game_main", false);
      }
    }
    LOG.debug("onStart,spend " + (System.currentTimeMillis() - l));
  }

  @Override
  public void release()
  {
    FlashViewManager.getInstance().removeNoticeListener(VIEW_NAME);
    FlashEngine.getInstance().stop();
    this.flashViewManager.release();
  }

  @Override
  public void setLastInnerView(InnerView paramInnerView)
  {
  }

  /**
   * This passes null to the base class and leaves activity, host and manager unset, so instances
   * made this way cannot use the methods that rely on them.
   */
  protected FlashInnerView()
  {
    super(null, null);
  }

  public FlashInnerView(FenrovelActivity paramActivity, InnerViewHost paramHost)
  {
    super(paramActivity, paramHost);
    this.activity = paramActivity;
    this.innerViewManager = paramHost;
    this.flashViewManager = FlashViewManager.getInstance();
  }
}
