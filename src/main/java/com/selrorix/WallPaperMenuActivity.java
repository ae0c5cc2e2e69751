package com.selrorix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.protocol.action.ActionMap;
import com.selrorix.controls.HorizontialListView;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.FlashNoticeListener;
import unnamed.FlashViewManager;
import unnamed.AdItem;
import unnamed.MenuAnimRunnable;
import unnamed.MenuHandler;
import unnamed.MenuTimerThread;
import unnamed.HideMenuReceiver;
import unnamed.ProductType;
import unnamed.RectsLoadListener;
import unnamed.TextFormatter;
import unnamed.WallpaperMenu;

public class WallPaperMenuActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, RectsLoadListener, FlashNoticeListener
{
  public static WallPaperMenuActivity instance;
  public RelativeLayout menuView;
  WallPaperMenuAdapter adapter;
  public Context context;
  boolean menuAttached = false;
  public long openTime = 0L;

  public String currentSelection = null;
  private HorizontialListView gallery;
  ArrayList launcherPackages = new ArrayList();
  public Handler handler = new MenuHandler(this);
  Runnable animRunnable = new MenuAnimRunnable(this);
  private WindowManager windowManager;
  private WindowManager.LayoutParams layoutParams;

  BroadcastReceiver hideMenuReceiver = new HideMenuReceiver(this);
  private static ILogger logger = LoggerFactory.getLogger(WallPaperMenuActivity.class);

  public final boolean checkIsLauncher(String paramString) {
    if (paramString != null) {
      Iterator localIterator = this.launcherPackages.iterator();
      while (localIterator.hasNext()) {
        String str = (String)localIterator.next();
        if ((str != null) && (str.equals(paramString))) {
          return true;
        }
      }
    }
    return false;
  }

  private List getAdvertiseIds() {
    ArrayList localArrayList = new ArrayList();
    if (this.adapter.items != null) {
      Iterator localIterator = this.adapter.items.iterator();
      while (localIterator.hasNext()) {
        AdItem localListItem = (AdItem)localIterator.next();
        if (localListItem.advertiseData != null) {
          localArrayList.add(localListItem.advertiseData.getId());
        }
      }
    }
    return localArrayList;
  }

  private void gotoHomeInnerview() {
    logger.info("zhang-san-------start activity:FenrovelActivity");
    Intent intent = new Intent(this.context, FenrovelActivity.class);
    intent.setFlags(268435456);
    intent.putExtra("uikey", "ANDROID_WALLPAPER_HOME");
    this.context.startActivity(intent);
  }

  private void gotoLeBoutique()
  {
    Intent localIntent = new Intent("com.lenovo.launcher.action.THEME_SETTING");
    localIntent.putExtra("EXTRA", 12);
    localIntent.addFlags(268435456);
    try {
      this.context.startActivity(localIntent); return;
    } catch (Exception e) {
      logger.error("can't start activity, action:com.lenovo.launcher.action.THEME_SETTING!", e); }
  }

  public WallPaperMenuActivity(Context paramContext)
  {
    instance = null;
    this.context = paramContext;
    this.windowManager = ((WindowManager)this.context.getSystemService("window"));
    this.layoutParams = new WindowManager.LayoutParams();
    LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");
    this.menuView = 
      ((RelativeLayout)localLayoutInflater.inflate(R.layout.wallpaper_menu_layout, null));
    this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    this.layoutParams.format = PixelFormat.RGBA_8888;
    this.layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    this.layoutParams.gravity = (Gravity.LEFT | Gravity.TOP);

    this.layoutParams.x = 0;
    this.layoutParams.y = 0;
    this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.selrorix.hidemenu");

    this.context.registerReceiver(this.hideMenuReceiver, localIntentFilter);
    ApplicationStatus.onCreated(this.context);

    this.gallery = ((HorizontialListView)this.menuView.findViewById(R.id.wallpaper_gallery));
    this.adapter = new WallPaperMenuAdapter(this.context, true, 6);
    this.gallery.setAdapter(this.adapter);
    int i = this.adapter.getAdsCount();
    int j = 2;
    if (HorizontialListView.lastChildCount > 6) {
      j = 3;
    }
    int k = 0;
    if (j < i) {
      k = i - j;
    }
    this.gallery.setJumpItem(k);
    this.gallery.setOnItemClickListener(this);
    this.adapter.getSelectedWallpaperIndex();
    WallpaperMenu.getInstance().setListener(this);
    View localView1 = this.menuView.findViewById(R.id.edit_part);
    View localView2 = this.menuView.findViewById(R.id.edit_separator);
    if (ProductType.lenovo.isCurrentProduct()) {
      localView1.setVisibility(View.GONE);
      localView2.setVisibility(View.GONE);
    }

    this.menuView.findViewById(R.id.menu_edit_btn).setOnClickListener(this);
    this.menuView.findViewById(R.id.menu_share_btn).setOnClickListener(this);
    this.menuView.findViewById(R.id.menu_home_btn).setOnClickListener(this);
    this.menuView.findViewById(R.id.menu_close).setOnClickListener(this);
    this.menuView.findViewById(R.id.empty_space).setOnClickListener(this);
    FlashViewManager.getInstance().addNoticeListener(WallPaperMenuActivity.class.toString(), this);

    this.windowManager.addView(this.menuView, this.layoutParams);
    this.menuAttached = true;
    instance = this;
    this.handler.post(this.animRunnable);
    this.launcherPackages.clear();

    PackageManager localPackageManager = this.context.getPackageManager();
    Intent localIntent1 = new Intent("android.intent.action.MAIN", null);
    localIntent1.addCategory("android.intent.category.HOME");

    List localList = 
      localPackageManager.queryIntentActivities(localIntent1, 32);
    ResolveInfo localResolveInfo1 = new ResolveInfo();
    for (int m = 0; m < localList.size(); m++) {
      ResolveInfo localResolveInfo2 = (ResolveInfo)localList.get(m);
      this.launcherPackages.add(localResolveInfo2.activityInfo.packageName);
    }
    this.openTime = System.currentTimeMillis();

    new MenuTimerThread(this, this.openTime).start();

    recordAdvertiseUA();
  }

  private void recordAdvertiseUA() {
    if (this.adapter.items != null)
      for (AdItem localListItem : (List<AdItem>) this.adapter.items)
        if (localListItem.advertiseData != null)
          UADataStatistics.getInstance().append("show_ad_in_menu_2", "1", localListItem.advertiseData.getId());
  }

  public void doNotice(String paramString1, String paramString2)
  {
    if ((paramString1 != null) && (paramString1.equals("25")) && (this.adapter != null))
      this.adapter.stopAnim();
  }

  public void onClick(View paramView)
  {
    if (paramView == null) return;
    switch (paramView.getId()) {
    case R.id.menu_close:
      UAProvider.getProvider().clickButton("desktop_close_button");
      UADataStatistics.getInstance().append("count_close_in_menu_2", "1", null);
      break;
    case R.id.menu_home_btn:
      if (ProductType.lenovo.isCurrentProduct()) {
        UADataStatistics.getInstance().append("count_le_home_in_menu_2", "1", null);
        gotoLeBoutique();
      }
      else
      {
        UADataStatistics.getInstance().append("step_wallpaper", "step_begin", null);
        UADataStatistics.getInstance().append("step_wallpaper", "click_home_in_menu", null);
        UADataStatistics.getInstance().append("count_home_in_menu_2", "1", null);
        gotoHomeInnerview();
      }
      UAProvider.getProvider().clickButton("desktop_home_button");
      System.gc();
      break;
    case R.id.menu_edit_btn:
      String str3 = PetSetting.getSimpleKey("currentWallpaper");
      UADataStatistics.getInstance().append("step_edit", "step_begin", null);
      UADataStatistics.getInstance().append("step_edit", "click_in_launcher", str3);
      UADataStatistics.getInstance().append("click_in_launcher", "1", null);
      UADataStatistics.getInstance().append("step_wallpaper", "step_begin", null);
      UADataStatistics.getInstance().append("step_wallpaper", "click_edit_in_menu", null);
      UADataStatistics.getInstance().append("count_edit_in_menu_2", "1", null);
      try {
        Intent localIntent3 = new Intent(this.context, FenrovelActivity.class);
        localIntent3.putExtra("uikey", "n_swf_mainview");
        localIntent3.putExtra("args", "{view=wallpaperlist;data=personnal;}");
        localIntent3.putExtra("data", "wallpaper");
        localIntent3.setFlags(268435456);
        this.context.startActivity(localIntent3);
        UAProvider.getProvider().clickButton("desktop_edit_button");
      } catch (Exception e2) {
        e2.printStackTrace();
      } finally {
        release();
      }
      return;
    case R.id.menu_share_btn:
      UADataStatistics.getInstance().append("count_share_in_menu_2", "1", null);

      Intent localIntent2 = new Intent("android.intent.action.SEND");
      localIntent2.setType("text/plain");
      UADataStatistics.getInstance().append("share_selrorix", "1", "");
      String str2 = "publish";
      try {
        str2 = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128).metaData.getString("package_type");
      } catch (PackageManager.NameNotFoundException e) {
        logger.error("package_type not setting error");
      }
      if ("demonstrate".equals(str2))
        localIntent2.putExtra("android.intent.extra.TEXT", this.context.getResources().getString(R.string.share_text));
      else {
        localIntent2.putExtra("android.intent.extra.TEXT", TextFormatter.format("${client.android.to.friend.sms.skill}"));
      }
      Intent chooserIntent = Intent.createChooser(localIntent2, this.context.getResources().getString(R.string.share_dialog_title));
      chooserIntent.setFlags(268435456);
      this.context.startActivity(chooserIntent);

      return;
    case R.id.empty_space:
      break;
    default:
      return;
    }

    release();
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    WallPaperMenuAdapter localWallPaperMenuAdapter = (WallPaperMenuAdapter)this.gallery.getAdapter();
    logger.info("zhang-san------- position:{}", Integer.valueOf(paramInt));
    if (paramInt == localWallPaperMenuAdapter.getCount() - 1) {
      try {
        if (ProductType.lenovo.isCurrentProduct()) {
          UADataStatistics.getInstance().append("count_le_plus_in_menu_2", "1", null);
          gotoLeBoutique();
        }
        else
        {
          UADataStatistics.getInstance().append("step_wallpaper", "step_begin", null);
          UADataStatistics.getInstance().append("step_wallpaper", "click_plus_in_menu", null);
          UADataStatistics.getInstance().append("count_plus_in_menu_2", "1", null);
          gotoHomeInnerview();
        }
        UAProvider.getProvider().clickButton("destop_more_wallpaper_button");
      } catch (Exception localException2) {
        localException2.printStackTrace();
      } finally {
        this.handler.sendEmptyMessage(0);
      }
      return;
    }
    try {
      boolean bool = localWallPaperMenuAdapter.setWallpaper(paramInt, paramView);
      if (!bool) return;
    } catch (Exception localException1) {
      return;
    }
    this.handler.sendEmptyMessage(0);
  }

  public void onLoadRectsCompleted()
  {
    if (this.adapter != null)
      this.adapter.loadWallpaperFinish();
  }

  public synchronized void release() {
    WallpaperMenu.getInstance().refresh();
    ActionMap localActionMap = new ActionMap();
    localActionMap.setEvent("desk_menu");
    localActionMap.setAction("show_circle");
    ActionDispatcher.getInstance();
    ActionDispatcher.callFlash(localActionMap);
    if (this.adapter != null) {
      this.adapter.release();
    }

    this.gallery.setAdapter(null);
    this.adapter = null;

    this.context.unregisterReceiver(this.hideMenuReceiver);
    if (this.menuAttached) {
      this.menuView.removeAllViews();
      this.windowManager.removeView(this.menuView);
      this.menuView = null;
      this.menuAttached = false;
    }
    FlashViewManager.getInstance().removeNoticeListener(WallPaperMenuActivity.class.toString());

    instance = null;
    this.launcherPackages.clear();
    this.openTime = 0L;
    this.handler.removeMessages(0);
  }
}
