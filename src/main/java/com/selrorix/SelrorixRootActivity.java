package com.selrorix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAProvider;

import unnamed.ActivityLifecycleMonitor;
import unnamed.AlertManager;
import unnamed.AppUtils;
import unnamed.RootActivityToastHandler;

public class SelrorixRootActivity extends Activity
{
  public ILogger logger = LoggerFactory.getLogger(SelrorixRootActivity.class);

  private Handler mainHandler = null;

  public String getCurrentLiveWallpaperName()
  {
    return AppUtils.getWallpaperLabel(this);
  }

  public Handler getMainHandler() {
    return this.mainHandler;
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.logger.debug("__root_onCreate(){}", this);
    this.mainHandler = new RootActivityToastHandler(this, Looper.getMainLooper());
  }

  protected void onDestroy() {
    this.logger.debug("__root_onDestroy(){} VLAlerter.getInstance().getContext()={}", this, AlertManager.getInstance().getContext());
    super.onDestroy();
    if (this == ActivityLifecycleMonitor.getInstance().getRootActivity())
      ActivityLifecycleMonitor.getInstance().setRootActivity(null);
    if (AlertManager.getInstance().getContext() == this) {
      AlertManager.getInstance().dismissAlert();
      AlertManager.getInstance().setContext(null);
    }
    Runtime.getRuntime().gc();
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    statisticsKeyUp(keyCode, event);
    return super.onKeyUp(keyCode, event);
  }

  protected void onNewIntent(Intent intent)
  {
    this.logger.debug("__root_onNewIntent(){}", this);
    super.onNewIntent(intent);
  }

  protected void onPause() {
    this.logger.debug("__root_onPause(){}", this);
    super.onPause();
  }

  protected void onResume() {
    this.logger.debug("__root_onResume(){}", this);
    super.onResume();
  }

  protected void onStart() {
    super.onStart();
    this.logger.debug("__root_onStart(){}", this);
    ActivityLifecycleMonitor.getInstance().onActivityStart();
    AlertManager.getInstance().setContext(this);
    UAProvider.getProvider().enter(null);
    ActivityLifecycleMonitor.getInstance().setRootActivity(this);
  }

  protected void onStop()
  {
    this.logger.debug("__root_onStop(){}", this);
    super.onStop();
    AlertManager.getInstance().dismissAlert();
    UAProvider.getProvider().leave();
    ActivityLifecycleMonitor.getInstance().onActivityStop();
  }

  public void statisticsKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    if ((paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      UAProvider.getProvider().clickButton("phone_return_button");
  }
}
