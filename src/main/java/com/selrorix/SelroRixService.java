package com.selrorix;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.ui.activity.BaseActivity;
import com.fenrovel.wallpaper.support.SetWallpaperService;
import com.selrorix.ipc.FenrovelIPCServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityLifecycleMonitor;
import unnamed.AdvertiseHelper;
import unnamed.AlarmScheduler;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.ClickReporter;
import unnamed.DownloadCompleteTask;
import unnamed.PackageInstalledTask;
import unnamed.ServiceCommandTask;
import unnamed.ServiceInitTask;
import unnamed.ServiceIntentTask;
import unnamed.SystemStatusPrefs;
import unnamed.TaskScheduler;
import unnamed.UaSendTask;

public final class SelroRixService extends Service
{
  private static final ILogger logger = LoggerFactory.getLogger(SelroRixService.class);
  private static SelroRixService INSTANCE;
  private DownloadManager downloadManager;
  private TaskScheduler taskScheduler;
  private List pendingIntents;
  private boolean ready;
  private Handler mainHandler = null;
  private Handler workerHandler = null;

  public static Handler getMainHandler(SelroRixService service)
  {
    return service.mainHandler;
  }

  private BackgroundTask createUATask(boolean needZip) {
    UaSendTask task = new UaSendTask(this);
    task.setWifiOnly(needZip);
    return task;
  }

  public final IBinder onBind(Intent paramIntent) {
    return null;
  }

  public final void onCreate() {
    logger.debug("SelroRixService onCreate()");
    super.onCreate();
    this.ready = false;
    this.pendingIntents = new ArrayList();
    HandlerThread localHandlerThread = new HandlerThread("SelroRixService");
    localHandlerThread.start();
    this.workerHandler = new Handler(localHandlerThread.getLooper());
    this.workerHandler.post(new ServiceInitTask(this));
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.taskScheduler = new TaskScheduler(this);
    INSTANCE = this;
  }

  public final void onDestroy()
  {
    logger.debug("SelroRixService onDestroy()");
    super.onDestroy();
    this.workerHandler.getLooper().quit();
    this.workerHandler = null;
    this.mainHandler = null;
    INSTANCE = null;
    this.pendingIntents = null;
    if ((!ActivityLifecycleMonitor.getInstance().canSuicide()) || (SetWallpaperService.getInstance() != null) || (BaseActivity.isShowing())) {
      return;
    }
    logger.info("selrorix process not Exist by TimerExecutorService check");
    logger.info("kill selrorixService process");
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public final int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
    logger.verbose("SelroRixService start...");
    if (paramIntent != null)
      if (!this.ready)
        this.pendingIntents.add(paramIntent);
      else
        handleIntent(paramIntent);
    return 2;
  }

  private void handleIntent(Intent paramIntent) {
    if (paramIntent != null) {
      String action = paramIntent.getAction();
      logger.debug("SelroRixService action=" + action);
      BackgroundTask task = null;
      if ("com.fenrovel.apd.connection.interval".equals(action)) {
        task = new ServiceCommandTask(this);
        this.taskScheduler.submit(task);
      } else if ("com.fenrovel.action_handle_sdcard".equals(action)) {
        task = new ServiceIntentTask(this, paramIntent);
        this.taskScheduler.submit(task);
      } else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
        task = new PackageInstalledTask(this, paramIntent);
        this.taskScheduler.submit(task);
      } else if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
        task = new DownloadCompleteTask(this, paramIntent);
        this.taskScheduler.submit(task);
      }

      long period = AppConfig.getShortIntervalSeconds();

      if ((!AppUtils.isCurrentWallpaper(this)) && (ActivityLifecycleMonitor.getInstance().getRootActivity() == null)) {
        logger.info("selrorix process not Exist");
        logger.warn("SelroRixWallpaper and FenrovelActivity all shutdown,this service can't start  anymore");
        PhoneSystemStatus.NetStatus status = PhoneSystemStatus.getCurrentNetStatus();
        if ((status == PhoneSystemStatus.NetStatus.wifi) || (status == PhoneSystemStatus.NetStatus.phoneNet)) {
          logger.info("last send UA data");
          task = createUATask(true);
          this.taskScheduler.submit(task);
          period = 0;
        } else {
          period = AppConfig.getShortIntervalSeconds() / 2L;
          logger.info("set clock at " + period + "!! for net si shutdown and send UA cancel");
        }
      } else {
        logger.info("selrorix process Exist");
        logger.info("set clock at " + period + "!! for normal");

        if ("com.fenrovel.apd.connection.statistics".equals(action)) {
          logger.info("send UA action ,action= " + action);
          PhoneSystemStatus.NetStatus status = PhoneSystemStatus.getCurrentNetStatus();
          if (status == PhoneSystemStatus.NetStatus.wifi) {
            logger.info("send all ua. under wifi ");
            task = createUATask(true);
          } else if (status == PhoneSystemStatus.NetStatus.phoneNet) {
            logger.info("send important ua. under GPRS ");
            task = createUATask(false);
          } else {
            logger.warn("net condition can't send");
          }

          this.taskScheduler.submit(task);
        } else {
          SystemStatusPrefs statusPrefs = SystemStatusPrefs.createInstance();
          boolean exit = statusPrefs.prefs.getBoolean("key_exit_send_ua", false);
          if (exit) {
            SharedPreferences.Editor editor = statusPrefs.prefs.edit();
            editor.putBoolean("key_exit_send_ua", false);
            editor.commit();
          }
          if (exit) {
            logger.info("send UA action ,action= " + action);
            PhoneSystemStatus.NetStatus status = PhoneSystemStatus.getCurrentNetStatus();
            if (status == PhoneSystemStatus.NetStatus.wifi) {
              logger.info("send all ua. under wifi ");
              task = createUATask(true);
            } else if (status == PhoneSystemStatus.NetStatus.phoneNet) {
              logger.info("send important ua. under GPRS ");
              task = createUATask(false);
            } else {
              logger.warn("net condition can't send");
            }

            this.taskScheduler.submit(task);
          }
        }
      }

      this.taskScheduler.scheduleAlarm(period);
    } else {
      long period = AppConfig.getShortIntervalSeconds();
      logger.info("set clock at " + period + "!!, for intent= null");
      AlarmScheduler.getInstance().schedule(this, AppConfig.getShortIntervalSeconds());

      stopSelf();
    }
  }

  public static void scheduleExitUA(Context context) {
    SystemStatusPrefs statusPrefs = SystemStatusPrefs.createInstance();
    SharedPreferences.Editor editor = statusPrefs.prefs.edit();
    editor.putBoolean("key_exit_send_ua", true);
    editor.commit();
    AlarmScheduler.getInstance().schedule(context, 15L);
  }

  public static SelroRixService getInstance() {
    return INSTANCE;
  }

  public static void handleMediaMounted(SelroRixService selroRixService, Intent intent) {
    boolean hasSDCard = intent.getBooleanExtra("key_media_mounted", false);
    if (hasSDCard) {
      logger.debug("ACTION_MEDIA_MOUNTED,set has sdcard");

      if (FenrovelIPCServiceImpl.getInstance() != null) {
        FenrovelIPCServiceImpl.getInstance().invokeClient("FROMJAVA_reloadCurrentPath");
        FenrovelIPCServiceImpl.getInstance().invokeClient("FROMJAVA_setHasSDCard");
        FenrovelIPCServiceImpl.getInstance().invokeClient("FROMJAVA_readPetXML");
      }

      Intent petChangeIntent = new Intent("com.fenrovel.livewallpaper.updated");

      selroRixService.sendBroadcast(petChangeIntent);
    }
  }

  public static ILogger getLogger() {
    return logger;
  }

  public static void drainPendingIntents(SelroRixService selroRixService) {
    if (selroRixService.pendingIntents != null)
      for (Iterator localIterator = selroRixService.pendingIntents.iterator(); localIterator.hasNext(); ) {
        Intent intent = (Intent)localIterator.next();
        selroRixService.handleIntent(intent);
      }
  }

  public static void handleDownloadComplete(SelroRixService selroRixService, Intent paramIntent)
  {
    selroRixService.downloadManager = ((DownloadManager)selroRixService.getSystemService("download"));
    long l = paramIntent.getLongExtra("ID", 0L);
    DownloadManager.Query localQuery = new DownloadManager.Query();
    localQuery.setFilterById(l);
    Cursor localCursor = selroRixService.downloadManager.query(localQuery);
    try
    {
      if (localCursor.moveToFirst()) {
        int i = localCursor.getInt(localCursor.getColumnIndex("status"));
        if ((i == 16) || (i == 8)) {
          String str1 = localCursor.getString(localCursor.getColumnIndex("local_uri"));
          if ((str1 != null) && (str1.contains("apkdown/"))) {
            AdvertiseHelper.init();
            String path = str1.replace("file://", "");
            int columnIndex = localCursor.getColumnIndex("local_filename");
            if (columnIndex != -1) {
              path = localCursor.getString(columnIndex);
            }
            try {
              File localFile = new File(path);
              if (localFile.exists()) {
                Intent localIntent1 = new Intent("android.intent.action.VIEW");
                localIntent1.addFlags(268435456);
                Uri localUri1 = Uri.fromFile(localFile);
                localIntent1.setDataAndType(localUri1, "application/vnd.android.package-archive");
                selroRixService.startActivity(localIntent1);
              } else {
                return;
              }
            }
            catch (Exception e)
            {
            }
          } else {
            return;
          }
        }
        else {
          return;
        }
      }
      return;
    } finally {
      localCursor.close();
    }
  }

  public static List getPendingIntents(SelroRixService selroRixService) {
    return selroRixService.pendingIntents;
  }

  public static boolean markReady(SelroRixService selroRixService) {
    selroRixService.ready = true;
    return true;
  }

  public static void startPeriodicConnection(SelroRixService selroRixService) {
    logger.debug("peroid connection start");
    try {
      ClickReporter.getInstance().report(selroRixService);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
