/*
 * Displays one advertised wallpaper and drives the download, pause, resume, cancel, install and
 * purchase of the software or wallpaper it promotes. The activity reads a wallpaper id from its
 * launching intent in onStart and onResume, maps it to an advertisement id through getAdID(), and
 * picks the button layout from the WallpaperStatus stored for that id. Static maps keyed by
 * advertisement id hold each download's DownloadTaskGroup, its DownloadRecord and an active flag,
 * so static helpers such as downloadAdv and downloadSoftware can reach them through the static
 * instance. Download callbacks and network-change events arrive off-screen and are posted to the
 * static main-looper handler as runnables that update the views. A connectivity receiver pauses
 * every recorded download when the network drops or turns to mobile data, and restarts them on
 * Wi-Fi.
 */
package com.selrorix;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.component.wallpaper.AdvertisePacketCallback;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.connection.http.download.task.ITask;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.download.SoftDownloadBroadcastReceiver;
import com.selrorix.ad.AdDownloadManager;
import com.selrorix.wallpaper.resource.number462.R;
import com.selrorix.widget.AdvertiseProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AdBuyDialogListener;
import unnamed.AdHandler;
import unnamed.AdvertiseHelper;
import unnamed.JumpTrigger;
import unnamed.AdvertiseManager;
import unnamed.AdvertiseQueryCallback;
import unnamed.AlertInfo;
import unnamed.AlertManager;
import unnamed.ActivityLifecycleMonitor;
import unnamed.ClassifyChangeListener;
import unnamed.ClickInfo;
import unnamed.DetailBitmapRunnable;
import unnamed.DownloadAdAlertRunnable;
import unnamed.DownloadCountListener;
import unnamed.DownloadCountRunnable;
import unnamed.DownloadFinishRunnable;
import unnamed.DownloadNotifierListener;
import unnamed.DownloadProgressRunnable;
import unnamed.DownloadRecord;
import unnamed.DownloadStartAlertRunnable;
import unnamed.GooglePlayJumpRunnable;
import unnamed.GprsDownloadDialogListener;
import unnamed.GprsNetChangeRunnable;
import unnamed.NetChangeListener;
import unnamed.NetworkType;
import unnamed.NoNetworkRunnable;
import unnamed.PackageRegistry;
import unnamed.ScrollablePage;
import unnamed.SmsPanelHolder;
import unnamed.SoftwareDownloadDialogListener;
import unnamed.VLProgressDialog;
import unnamed.VersionFileWriter;
import unnamed.WallpaperDao;
import unnamed.WallpaperDownloadManager;
import unnamed.WallpaperLocalManager;
import unnamed.WallpaperProgressRunnable;
import unnamed.WallpaperSourceManager;
import unnamed.WallpaperStatus;
import unnamed.WallpaperStatusManager;

public class AdActivity extends SelrorixRootActivity implements
		View.OnClickListener,ClassifyChangeListener,ScrollablePage,ITask,ITaskListener,DownloadNotifierListener,
		DownloadCountListener,NetChangeListener{
	private static AdActivity instance;
	public static ILogger logger = LoggerFactory.getLogger(AdActivity.class);
	/**
	 * Maps advertisement id to the DownloadTaskGroup started for it. Entries are added in
	 * startDownloadSoftWare and removed only in stopCurrentActivity(String), so a cancelled group
	 * stays here with its active flag set to false.
	 */
	private static Map downloadGroups = new HashMap();
	/**
	 * Maps advertisement id to the DownloadRecord built from the download intent. The record's
	 * flag field holds the percent as a decimal string, and its sourceUrl field holds the size
	 * extra (see setIntentFromDataBean for the full mapping). Its size decides whether network
	 * changes are acted on at all.
	 */
	private static Map downloadTaskBeans = new HashMap();
	/**
	 * Maps advertisement id to a Boolean that is true while its group runs and false once
	 * pauseCurrentDownloadActivity cancels it. downloadSoftware restarts a download only when no
	 * group exists or this flag is false, and setCurrentDownloadPercent ignores progress while it
	 * is false or missing.
	 */
	private static Map downloadActiveFlags = new HashMap();
	/**
	 * Holds the value of the "download_soft_ware_ID" intent extra, which is used as a wallpaper
	 * id: it is passed to getWallpaperById, and getAdID() turns it into the advertisement id used
	 * as the key in the static maps.
	 */
	public String adId;
	public WallpaperSourceData wallpaperSourceData;
	public WallpaperDao wallpaperDatabase;
	//广告下载总数
	public static String AD_DOWNLOAD_NUMBER_KEY = "com.selrorix.downloadnumber.key";
	/**
	 * Prefix for per-download keys in the "data" preferences; the key for one download is this
	 * prefix with the advertisement id appended, and it is removed when that download finishes or
	 * is stopped.
	 */
	private static String downloadSetKey = "com.selrorix.downloadset.key";
	private TextView downloadSizeText;
	private RelativeLayout softDownloadLayout;
	private RelativeLayout softDownloadControlLayout;
	private RelativeLayout softDownloadProgressLayout;
	private RelativeLayout softDownloadApkLayout;
	private ImageView softDownloadControlIcon;
	private ProgressBar softDownloadProgress;
	private ProgressBar softDownloadPauseProgress;
	private NotificationManager notificationManager;
	private String isDownloadingText;
	private String softwareText;
	private String pauseText;
	private String netErrorText;
	private String netReadyGprsText;
	private String netReadyWifiText;
	private boolean netStateChanged;
	/**
	 * Preference key, in the "data" file, for the name of the last NetworkType that
	 * initalizedNetworkChangeState saw.
	 */
	private String netConnectStateKey = "net_connect_state";
	/**
	 * Preference flag that is true until the first call of initalizedNetworkChangeState writes the
	 * current network type.
	 */
	private String firstInitNetStateKey = "first_initalized_net_connect_state";
	private SoftDownloadBroadcastReceiver softDownloadReceiver;
	private IntentFilter receiverFilter;
	/**
	 * Main-looper handler, replaced with a new AdHandler on each onCreate; it delivers the network
	 * messages below and runs the runnables that static and callback code post to reach the views.
	 */
	public static Handler handler;

	/**
	 * The three what codes handled by handNetErrorMsg. The no-network code is sent with a delay so
	 * currentNetTypeChanged can withdraw it if a connection comes back first.
	 */
	private static int netNoNetworkMsg = 990;
	private static int netWifiMsg = 991;
	private static int netGprsMsg = 992;
	// delay in milliseconds before a lost connection is handled
	private int noNetworkDelay = 5000;
	private TextView adNameText;
	private ImageView thumbImage;
	private TextView authorText;
	private TextView priceText;
	private TextView adSizeText;
	private LinearLayout priceLayout;

	private TextView adDescriptionText;
	private ImageView adShowImage;
	private LinearLayout downloadButton;
	private LinearLayout installButton;
	public AdvertiseProgressBar downloadProgressBar;
	private LinearLayout downloadingLayout;
	private LinearLayout priceButtonLayout;
	private LinearLayout buyButton;
	private LinearLayout setWallpaperButtonLayout;
	private ImageView cancelButton;
	private float imageHeight;
	private float imageWidth;
	private TextView downloadingTipsText;
	public AdvertiseProgressBar pauseProgressBar;
	private RelativeLayout favoriteRemindLayout;
	private TextView alreadyPurchasingText;
	private TextView titleText;
	private TextView numberText;
	private ImageView favoriteIcon;
	private ImageView backButton;

	/**
	 * Intent extra key and value that mark a launch from the download notification;
	 * startDownloadSoftWare switches the soft-download layouts to their downloading state only
	 * when both match.
	 */
	private String adInitTypeKey = "ad_init_type";
	private String notificationAdInitValue = "notification_ad_init";
	/**
	 * Only ever has entries removed, in downloadButtonState.
	 */
	private Map pendingDownloadMap = new HashMap();
    private String sizeFlux;

	/**
	 * Cleared in onStop and set in onResume; stopCurrentActivity ends the process only when this
	 * is false and no download groups remain.
	 */
	private boolean isVisible = true;

	private long stopTime;

	private long resumeTime;

	/**
	 * Set to this activity in onCreate; the static helpers use it for string resources and
	 * preferences, so they need an onCreate to have run first.
	 */
	public static Context appContext;
    /**
     * Bitmaps owned by this activity and recycled in onDestroy; detailBitmap is also recycled
     * before each reload in loadImageFromSdCard.
     */
    private Bitmap thumbBitmap = null;
    private Bitmap detailBitmap = null;
	
    /**
     * Builds the confirm-download dialog for a packet advertisement and posts it to the handler,
     * so the dialog is shown on the main thread whatever thread calls this. The "#" in the message
     * template is replaced by the advertisement name, and the description follows after a blank
     * line. Whether the APK already exists at its local path is checked here and passed on with
     * the install label, so the runnable can offer installing instead of downloading.
     */
    private static void DownloadAdAlerter(boolean flag, WallpaperAdvertiseData advertiseData, Context context, String wallpaperId, String advertiseId)
    {
      String name = advertiseData.getName();
      String description = advertiseData.getDescription();
      String softDownloadText = appContext.getString(R.string.ad_soft_download_string).replace("#", name);
      String cancelText = appContext.getString(R.string.ad_dialog_cancel);
      String okText = appContext.getString(R.string.ad_dialog_ok);
      String installText = appContext.getString(R.string.ad_dialog_install);
      String localPath = advertiseData.getSoftware().getPath();
      boolean isFileExist = FileUtils.isFileExist(localPath);
      AlertInfo alertInfo = new AlertInfo();
      alertInfo.cancelable = true;
      alertInfo.level = 5;
      alertInfo.putExtra(1, cancelText);
      alertInfo.putExtra(4, okText);
      alertInfo.title = appContext.getString(R.string.ad_soft_download_title);
      alertInfo.content = softDownloadText + "\n\n" + description;
      alertInfo.url = "download_confirm";
      handler.post(new DownloadAdAlertRunnable(advertiseId, advertiseData, wallpaperId, isFileExist, localPath, flag, context, alertInfo, installText));
    }


    /**
     * Shows a dialog tagged "tips_download_start" through the main-thread handler; static, so
     * other screens can call it once appContext and handler have been set by onCreate.
     */
    public static void adDownloadStartAlerter(Context context)
    {
      AlertInfo alertInfo = new AlertInfo();
      alertInfo.cancelable = true;
      alertInfo.level = 5;
      alertInfo.putExtra(1, appContext.getString(R.string.ad_scan_wallpaper_ok));
      alertInfo.putExtra(4, appContext.getString(R.string.ad_scan_wallpaper_cancel));
      alertInfo.title = appContext.getString(R.string.ad_scan_wallpaper_title);
      alertInfo.content = appContext.getString(R.string.ad_scan_wallpaper_string);
      alertInfo.url = "tips_download_start";
      handler.post(new DownloadStartAlertRunnable(alertInfo));
    }


    /**
     * Resets the stored download count in the "data" preferences to zero.
     */
    private void cleanDownloadTaskNumber()
    {
      this.setDownloadTaskNumber(0);
    }

    /**
     * Rebuilds a download intent from a stored record so a paused download can be restarted or
     * paused with the same extras.
     */
    private Intent createIntentFromDataBean(DownloadRecord downloadTaskBean)
    {
      Intent intent = new Intent();
      this.setIntentFromDataBean(intent, downloadTaskBean);
      return intent;
    }

    /**
     * Makes the buy button unclickable and grey; enabledBuyButton below restores it.
     */
    private void disabledBuyButton()
    {
      this.buyButton.setClickable(false);
      this.buyButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_background_gray));
    }

    /**
     * Entry point for starting an advertisement's download from any screen. When param_type is
     * "advertise", the packet advertisement named by param_value is looked up and checked for
     * being installed. Type "software" goes straight to downloadSoftware. For "wallpaper" and
     * "googleplay", the confirm dialog is shown only when the ad activity switch is on, a packet
     * exists and its app is not installed; otherwise the wallpaper is fetched directly, or Google
     * Play is tried for a "googleplay" advertisement whose package is missing.
     */
    public static void downloadAdv(boolean pauseWithoutWifiFlag, WallpaperAdvertiseData advertiseData, String advertiseId, Context context)
    {
      String id = advertiseData.getId();
      boolean advertiseFlag = false;
      boolean installFlag = false;
      WallpaperAdvertiseData packetData = advertiseData;
      if ("advertise".equals(advertiseData.getParam_type())) {
        advertiseFlag = true;
        AdvertiseManager.getInstance();
        packetData = AdvertiseManager.getAdvertise(advertiseData.getParam_value());
        installFlag = packetData != null && isAdInstall(packetData.getSoftware_pkg(), context);
      } else {
    	logger.error("adactivity downloadAdv advertise:{}", advertiseData);   
      }
      if ("software".equals(advertiseData.getType())) {
        downloadSoftware(pauseWithoutWifiFlag, advertiseData, context);
      } else if ("wallpaper".equals(advertiseData.getType())) {
        if (!WallPaperMenuAdapter.openAdActivity || packetData == null || installFlag) {
          downloadWallpaper(advertiseData, context);
        } else {
          // The caller's advertiseId becomes the dialog's wallpaperId argument and this
          // advertisement's own id becomes its advertiseId.
          DownloadAdAlerter(pauseWithoutWifiFlag, packetData, context, advertiseId, id);
        }
      } else if ("googleplay".equals(advertiseData.getType())) {
        if (!WallPaperMenuAdapter.openAdActivity || packetData == null || installFlag) {
          logger.info("go to google play download wallpaper start");
          VersionFileWriter.writeTimeFileOnce(context);
          // Google Play is tried only when the advertised package is absent and the advertisement
          // was not resolved through a packet; a failed launch falls back to the in-app wallpaper
          // download.
          if (!isAdInstall(advertiseData.getSoftware_pkg(), context) && !advertiseFlag) {
            if (!launchGooglePlay(context, advertiseData.getSoftware_pkg(), true)) {
              logger.info("go to google play error, download by software");
              downloadWallpaper(advertiseData, context);
            }
          } else {
            downloadWallpaper(advertiseData, context);
          }
          logger.info("go to google play download wallpaper end");
        } else {
          DownloadAdAlerter(pauseWithoutWifiFlag, packetData, context, advertiseId, id);
        }
      } else {
        logger.error("advertise type is error:" + advertiseData.getType());
      }
      // Runs after every branch, including an unknown type, so a start is recorded and the visible
      // ad screen switches to its downloading layout even when nothing was started.
      AdvertiseHelper.recordDownloadStart(advertiseData, context);
      if (instance != null)
        instance.setStatusToDownloading();
    }

    /**
     * Reached from cancelDownloadListener; shows the download button area of the soft-download
     * layouts and hides their control area.
     */
    private void downloadButtonState(String adId)
    {
      this.pendingDownloadMap.remove(adId);
      this.softDownloadApkLayout.setVisibility(View.VISIBLE);
      this.softDownloadProgressLayout.setVisibility(View.VISIBLE);
      this.softDownloadLayout.setVisibility(View.VISIBLE);
      this.softDownloadControlLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run on the main thread since it touches views; onDownloadCountChanged posts a
     * DownloadCountRunnable that ends here. A count of zero hides the reminder badge, and any
     * other count is written into it and shows it.
     */
    public final void downloadCountChangedOnMainThread(int downloadNumber)
    {
      if (downloadNumber == 0) {
        this.favoriteRemindLayout.setVisibility(View.GONE);
      } else {
        TextView textView = (TextView)this.favoriteRemindLayout.findViewById(R.id.remind_number);
        textView.setText(String.valueOf(downloadNumber));
        this.favoriteRemindLayout.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Starts an APK download for a software advertisement by packing its URL, size, id, package,
     * local path and a starting percent of "0" into an intent for startDownloadSoftWare. The toast
     * is skipped when pauseWithoutWifiFlag is true, which is how performCancelOrResume resumes
     * quietly.
     */
    public static void downloadSoftware(boolean pauseWithoutWifiFlag, WallpaperAdvertiseData advertiseData, Context context)
    {
      try {
        if (!pauseWithoutWifiFlag)
          Toast.makeText(context, context.getResources().getString(R.string.adv_downloading), Toast.LENGTH_SHORT).show();
        String softwareUrl = advertiseData.getSoftware().getUrl();
        String softwareLength = advertiseData.getSoftware().getLength();
        String softwarePackage = advertiseData.getSoftware_pkg();
        String adId = advertiseData.getId();
        String savePath = advertiseData.getSoftware().getPath();
        logger.debug("devtwo-download-url:{}", softwareUrl);
        Intent intent = new Intent();
        intent.putExtra("download_soft_ware_uri", softwareUrl);
        intent.putExtra("download_soft_ware_size", softwareLength);
        intent.putExtra("download_soft_ware_ID", adId);
        intent.putExtra("download_soft_ware_pkg", softwarePackage);
        // Stored as a string because createDownloadTaskBean reads every extra as a String and
        // startDownloadSoftWare parses it back with Boolean.parseBoolean.
        intent.putExtra("download_soft_ware_pause_without_wifi", String.valueOf(pauseWithoutWifiFlag));
        intent.putExtra("download_soft_ware_percent", "0");
        intent.putExtra("apkdown/", savePath);
        Boolean isActive = (Boolean) downloadActiveFlags.get(adId);
        // Starts only when no group exists for this id or its active flag is false; a running
        // download is not started twice. A group with no flag entry at all is left alone.
        if (downloadGroups.get(adId) == null || isActive != null && !isActive)
          instance.startDownloadSoftWare(intent);
      } catch(NoClassDefFoundError error) {
        logger.error("", error);
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(advertiseData.getSoftware().getUrl())));
      } catch(Exception error) {
        logger.error("", error);
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(advertiseData.getSoftware().getUrl())));
      }
    }

    /**
     * Looks up the advertised wallpaper in local data and, if found, opens the favourites screen
     * with a download request for it; an unknown wallpaper id is only logged.
     */
    private static void downloadWallpaper(WallpaperAdvertiseData advertiseData, Context context)
    {
      WallpaperLocalData wallpaper = WallpaperLocalManager.findLocalData(advertiseData.getWallpaper_id());
      if (wallpaper != null) {
        Toast.makeText(context, context.getResources().getString(R.string.adv_download_wallpaper), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, FenrovelActivity.class);
        intent.putExtra("uikey", "android_my_favorite");
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because context may not be an
        // activity.
        intent.setFlags(268435456);
        intent.putExtra("type", "download");
        intent.putExtra("wallpaper_id", wallpaper.getId());
        intent.putExtra("tag", "advertise");
        context.startActivity(intent);
        logger.info("ad wallpaper:" + advertiseData.getWallpaper_id());
      }
      else {
        logger.error("ad wallpaper is null:" + advertiseData.getWallpaper_id());
        return;
      }
    }

    /**
     * Soft-download layouts in their downloading state: the control area replaces the download
     * button area.
     */
    private void downloadingButtonState()
    {
      this.softDownloadApkLayout.setVisibility(View.VISIBLE);
      this.softDownloadProgressLayout.setVisibility(View.VISIBLE);
      this.softDownloadLayout.setVisibility(View.INVISIBLE);
      this.softDownloadControlLayout.setVisibility(View.VISIBLE);
    }

    private void enabledBuyButton()
    {
      this.buyButton.setClickable(true);
      this.buyButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.advertise_buy_button_selector));
    }

    /**
     * Translates the wallpaper id held in adId into the advertisement id that keys the static maps
     * and WallpaperStatusManager.
     */
    public final String getAdID()
    {
      return this.wallpaperDatabase.getWallpaperById(this.adId).getAd_id();
    }

    /**
     * Maps the active network to NET_GPRS for ConnectivityManager type 0 (mobile) and NET_WIFI for
     * type 1 (Wi-Fi); no active network, and any other type, give NOT_NET.
     */
    private NetworkType getCurrentNetType()
    {
      NetworkType currentNet;
      ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo == null) {
        currentNet = NetworkType.NOT_NET;
      } else {
        int activeNetType = networkInfo.getType();
        if (activeNetType == 0) {
          currentNet = NetworkType.NET_GPRS;
        } else if (activeNetType == 1) {
          currentNet = NetworkType.NET_WIFI;
        } else {
          currentNet = NetworkType.NOT_NET;
        }
      }
      return currentNet;
    }

    public static AdActivity getInstance()
    {
      return instance;
    }

    /**
     * Runs on the handler for the three network messages. Every recorded download is paused first
     * with the no-Wi-Fi notification text, and then the matching handler runs; the Wi-Fi handler
     * restarts them all again.
     */
    public final void handNetErrorMsg(Message msg)
    {
      int errorType = msg.what;
      logger.debug("handNetErrorMsg:{}", errorType);
      this.pauseAllDownloadTaskWithErrorNet();
      if (errorType == netNoNetworkMsg) {
        this.onNetChangeNoNetwork();
      }
      if (errorType == netGprsMsg) {
        this.onNetChangeGprs();
      }
      if (errorType == netWifiMsg)
        this.onNetChangeWifi();
    }

    /**
     * Caches the notification manager and the strings used in download notification views;
     * onCreate calls it before any download can start.
     */
    private void initAdSoftDownloadResource()
    {
        this.notificationManager = (NotificationManager)this.getSystemService("notification");
        this.softwareText = this.getResources().getString(R.string.software);
        this.pauseText = this.getResources().getString(R.string.pause);
        this.netErrorText = this.getResources().getString(R.string.neterror);
        this.netReadyGprsText = this.getResources().getString(R.string.netreadygprs);
        this.netReadyWifiText = this.getResources().getString(R.string.netreadywifi);
        this.isDownloadingText = this.getResources().getString(R.string.is_downloading);
    }

    /**
     * Fills a notification view with the software name, or the generic label, and its progress.
     * The size comes from the record stored for the intent's id. Example: a size of "2048000"
     * bytes is 2000K; at percent 25 the text is 500K / 2000K. The percent comes from the record
     * passed in, whose flag must be a decimal string.
     */
    private void initRemoteviews(Intent intent, RemoteViews remoteViews, DownloadRecord downloadTaskBean)
    {
      String adID = (String)intent.getExtras().get("download_soft_ware_ID");
      String name = (String)intent.getExtras().get("download_soft_ware_name");
      if (name != null) {
        remoteViews.setTextViewText(R.id.download_notification_software_name, name);
      } else {
        remoteViews.setTextViewText(R.id.download_notification_software_name, this.softwareText);
      }
      String softWareSize = ((DownloadRecord)downloadTaskBeans.get(adID)).sourceUrl;
      if (softWareSize != null) {
        int percent = Integer.parseInt(downloadTaskBean.flag);
        int size = Integer.parseInt(softWareSize) / 1024;
        remoteViews.setProgressBar(R.id.download_notilfication_progressbar, 100, percent, false);
        String s = (int)((float)percent / 100.0F * (float)size) + "K / " + size + "K";
        remoteViews.setTextViewText(R.id.download_notilfication_size, s);
      } else {
        remoteViews.setTextViewText(R.id.download_notilfication_size, this.isDownloadingText);
      }
    }

    /**
     * Compares the current network with the type saved in the "data" preferences and sets
     * netStateChanged, saving the new type when it differs. lastNetState is read before the
     * first-run write, so on the first call it holds the stored value or NOT_NET. No active
     * network always counts as a change. Example: saved NET_WIFI and now mobile gives changed true
     * and saves NET_GPRS; a second call on mobile gives false.
     */
    private void initalizedNetworkChangeState()
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      SharedPreferences.Editor editor = this.getSharedPreferences("data", 0).edit();
      SharedPreferences appPre = this.getSharedPreferences("data", 0);
      String lastNetState = appPre.getString(netConnectStateKey, NetworkType.NOT_NET.name());
      boolean isFirstState = appPre.getBoolean(firstInitNetStateKey, true);
      if (isFirstState) {
        editor.putString(netConnectStateKey, this.getCurrentNetType().name());
        editor.putBoolean(firstInitNetStateKey, false);
      }
      if (networkInfo == null) {
        this.netStateChanged = true;
        editor.putString(netConnectStateKey, NetworkType.NOT_NET.name());
      } else {
        int activeNetType = networkInfo.getType();
        if (activeNetType == 0) {
          if (!lastNetState.equals(NetworkType.NET_GPRS.name())) {
            this.netStateChanged = true;
            editor.putString(netConnectStateKey, NetworkType.NET_GPRS.name());
          } else {
            this.netStateChanged = false;
          }
        } else if (activeNetType == 1) {
          if (!lastNetState.equals(NetworkType.NET_WIFI.name())) {
            this.netStateChanged = true;
            editor.putString(netConnectStateKey, NetworkType.NET_WIFI.name());
          } else {
            this.netStateChanged = false;
          }
        } else if (!lastNetState.equals(NetworkType.NOT_NET.name())) {
          this.netStateChanged = true;
          editor.putString(netConnectStateKey, NetworkType.NOT_NET.name());
        } else {
          this.netStateChanged = false;
        }
      }
      editor.commit();
    }

    /**
     * Linear scan of every installed package for an exact name match; the result is logged either
     * way.
     */
    private static boolean isAdInstall(String advertiseSoftwarePackage, Context context)
    {
      boolean result = false;
      List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
      for (PackageInfo packageInfo : packages) {
        if (packageInfo.packageName.equals(advertiseSoftwarePackage)) {
          result = true;
          break;
        }
      }
      if (result) {
        logger.info("{} Installed!!", advertiseSoftwarePackage);
      } else {
        logger.error("{} isn't Installed", advertiseSoftwarePackage);
      }
      return result;
    }
    
    
    /**
     * Returns 1 when Wi-Fi is connected, otherwise 2 when mobile data is connected, otherwise 0;
     * Wi-Fi wins when both report connected.
     */
    public static int isWifiOrGps(Context context)
    {
      ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo wifiInfo = manager.getNetworkInfo(1);
      NetworkInfo gpsInfo = manager.getNetworkInfo(0);
      return wifiInfo.isConnected() ? 1 : gpsInfo.isConnected() ? 2 : 0;
    }

    /**
     * Opens the Play Store details page for packageName, but only when the helper reports Google
     * Play installed and a Google account present. It returns true only after the activity starts;
     * a false condition or any Throwable gives false, so callers such as downloadAdv can fall
     * back. On failure the Play version name and code are reported to statistics inside their own
     * try, so a second failure cannot escape.
     */
    public static boolean launchGooglePlay(Context context, String packageName, boolean isNewTask)
    {
      JumpTrigger helper = null;
      try {
        helper = AdvertiseManager.getInstance().getAdvertiseHelper();
        if (helper.isGooglePlayInstalled() && helper.hasGoogleAccount()) {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
          intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.MainActivity"));
          // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, required when context is not an activity.
          if (isNewTask)
            intent.setFlags(268435456);
          context.startActivity(intent);
          UADataStatistics.getInstance().append("step_ad_googleplay", "open_google_play", null);
          return true;
        }
      } catch (Throwable throwable) {
        try {
          String content = helper.getGooglePlayVersionName() + "," + helper.getGooglePlayVersionCode();
          UADataStatistics.getInstance().append("open_google_play_error", content, null);
        } catch (Throwable t) {
          t.printStackTrace();
        }
        throwable.printStackTrace();
      }
      return false;
    }

    /**
     * Decodes the file at path into detailBitmap and records its height and width for
     * setDetailBitmap's scaling. The previous detailBitmap is recycled first, so any drawable
     * still wrapping it must be replaced. It returns null when the file is missing, cannot be
     * opened or does not decode.
     */
    private Drawable loadImageFromSdCard(String path)
    {
        if (this.detailBitmap != null && !this.detailBitmap.isRecycled()) {
            this.detailBitmap.recycle();
        }
        Drawable drawable = null;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream is = null;
            try {
                File myFile = new File(path);
                is = new FileInputStream(myFile);
                this.detailBitmap = BitmapFactory.decodeStream(is);
                if (this.detailBitmap != null) {
                    this.imageHeight = (float)this.detailBitmap.getHeight();
                    this.imageWidth = (float)this.detailBitmap.getWidth();
                    drawable = new BitmapDrawable(getResources(), this.detailBitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return drawable;
    }

    /**
     * Builds the record for the intent and stores it in downloadTaskBeans as a side effect, then
     * wraps its URL and save path in task data for DownloadTaskManager. The record's appId field
     * carries the URL and packageName the save path.
     */
    private DownloadTaskData obtainDownLoadTaskData(Intent intent)
    {
      DownloadRecord downloadTaskBean = this.createDownloadTaskBean(intent);
      DownloadTaskData downloadTaskData = new DownloadTaskData();
      FileData fileData = new FileData();
      fileData.setUrl(downloadTaskBean.appId);
      fileData.setPath(downloadTaskBean.packageName);
      downloadTaskData.setFileData(fileData);
      return downloadTaskData;
    }

    private void pause()
    {
      this.downloadProgressBar.setVisibility(View.GONE);
      this.pauseProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses every recorded download and marks each notification with network-state text; with no
     * records it only logs.
     */
    private void pauseAllDownloadTaskWithErrorNet()
    {
      logger.debug("twtw:pauseAllDownloadTaskWithErrorNet");
      if (downloadTaskBeans.entrySet().size() <= 0) {
        logger.debug("twtw:pauseAllDownloadTaskWithErrorNet,killProcess");
      } else {
        Iterator iterator = downloadTaskBeans.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          String adId = (String)entry.getKey();
          this.pauseCurrentDownloadActivity(null, adId, true);
        }
      }
    }

    /**
     * Toggles the current advertisement between downloading and paused according to its saved
     * status. Pausing cancels the group and saves downloadPause. Resuming restarts from the stored
     * record if one exists, otherwise it starts afresh through downloadSoftware with the toast
     * suppressed, and then saves downloadIng. Any other status is only logged.
     */
    public final void performCancelOrResume(WallpaperLocalData wallpaperLocalData, WallpaperAdvertiseData advertiseData)
    {
      WallpaperStatusManager.getInstance();
      WallpaperStatus wallpaperStatus = WallpaperStatusManager.getStatus(this.getAdID());
        String ad_id =  wallpaperLocalData.getAd_id();
      if (wallpaperStatus.equals(WallpaperStatus.downloadIng)) {
        this.downloadingTipsText.setText(R.string.pauseing_adv);
        this.pauseCurrentDownloadActivity(null, this.getAdID(), false);
        this.pause();
        WallpaperStatusManager.getInstance();
        WallpaperStatusManager.saveStatus(this.getAdID(), WallpaperStatus.downloadPause);
      } else if (wallpaperStatus.equals(WallpaperStatus.downloadPause)) {
        Intent intent = new Intent();
        if ((DownloadRecord)downloadTaskBeans.get(this.getAdID()) != null) {
          this.setIntentFromDataBean(intent, (DownloadRecord)downloadTaskBeans.get(this.getAdID()));
          this.startDownloadSoftWare(intent);
        } else {
          downloadSoftware(true, advertiseData, this);
        }
        this.downloadingTipsText.setText(R.string.downloading_adv);
        this.resume();
        downloadActiveFlags.put(ad_id, true);
        WallpaperStatusManager.getInstance();
        WallpaperStatusManager.saveStatus(this.getAdID(), WallpaperStatus.downloadIng);
      } else {
    	AdActivity.logger.error("advertise download status error:{}", wallpaperStatus.name());
      }
    }

    /**
     * Shows a confirm dialog whose message is formatted with the wallpaper's price and name, and
     * reports the buy click; SmsPanelHolder handles the answer.
     */
    private void performClickBuyWallpaper(WallpaperAdvertiseData wallpaperAdvertiseData)
    {
      AlertInfo alertInfo = new AlertInfo();
      alertInfo.title = this.getString(R.string.alert_exit_when_downloading_title);
      alertInfo.content = String.format(this.getResources().getString(R.string.buy_advertise),
    		  this.wallpaperSourceData.getPrice(), this.wallpaperSourceData.getName());
      alertInfo.cancelable = true;
      alertInfo.putExtra(4, this.getResources().getString(R.string.confirm));
      alertInfo.putExtra(1, this.getResources().getString(R.string.cancel));
      alertInfo.level = 5;
      alertInfo.url = "click_wallpaper_ad_buy";
      AlertManager.getInstance().showAlert(0, alertInfo, false, new SmsPanelHolder(this));
      UADataStatistics.getInstance().append("click_wallpaper_ad_buy", "1", this.wallpaperSourceData.getId());
    }

    /**
     * Cancels the current group, resets the saved status to init and returns the screen to its
     * not-downloaded layout with buying enabled again.
     */
    private void performClickCancelDownload()
    {
      this.downloadingTipsText.setText(R.string.downloading_adv);
      this.pauseCurrentDownloadActivity(null, this.getAdID(), false);
      WallpaperStatusManager.getInstance();
      WallpaperStatusManager.saveStatus(this.getAdID(), WallpaperStatus.init);
      this.setStatusToNotDownload();
      this.enabledBuyButton();
    }

    /**
     * When the advertisement is not yet cached, shows a waiting dialog and queries it;
     * AdvertiseQueryCallback then takes over with the dialog, wallpaper and intent. A cached
     * advertisement goes straight to the description dialog.
     */
    public final void performClickDownloadSoftware(Intent intent, WallpaperLocalData wallpaperLocalData, WallpaperAdvertiseData wallpaperAdvertiseData)
    {
      UADataStatistics.getInstance().append("click_wallpaper_ad_download", "1", this.adId);
      if (wallpaperAdvertiseData == null) {
        String title = this.getResources().getString(R.string.take_care);
        String msg = this.getResources().getString(R.string.download_software_detail);
        VLProgressDialog dialog = new VLProgressDialog(title, msg, this);
        dialog.setAlertText("show_waitting_download_advertise");
        AdvertiseQueryCallback callback = new AdvertiseQueryCallback(this, dialog, wallpaperLocalData, intent);
        dialog.showAndWait();
        AdvertiseManager.getInstance().queryAdvertise(wallpaperLocalData.getAd_id(), callback);
      } else {
        this.showSoftwareDescriptForDownload(wallpaperLocalData, wallpaperAdvertiseData, intent);
      }
    }

    public final void performClickInstallSoftware(WallpaperLocalData wallpaperLocalData, WallpaperAdvertiseData wallpaperAdvertiseData)
    {
      ActivityLifecycleMonitor.getInstance().suppress();
      UADataStatistics.getInstance().append("click_wallpaper_ad_install", "1", wallpaperLocalData.getId());
      String apkFullPath = FileUtils.getLocalPath(wallpaperAdvertiseData.getSoftware().getPath());
      logger.debug("install apk path:{}", apkFullPath);
      this.disabledBuyButton();
      Intent installIntent = new Intent("android.intent.action.VIEW");
      installIntent.setDataAndType(Uri.parse("file://" + apkFullPath), "application/vnd.android.package-archive");
      // Intent.FLAG_ACTIVITY_NEW_TASK, because the installer is started from appContext.
      installIntent.addFlags(268435456);
      PackageRegistry.getInstance();
      PackageRegistry.saveInstallStart(wallpaperAdvertiseData, this, wallpaperLocalData.getId());
      appContext.startActivity(installIntent);
    }

    /**
     * Takes the user to Google Play for a "googleplay" wallpaper when Play is installed, an
     * account exists and the target package is missing; every other case downloads the wallpaper
     * in-app. Either way the favourites screen is opened afterwards.
     */
    private void performClickSetWallpaper(WallpaperLocalData wallpaperLocalData, WallpaperAdvertiseData wallpaperAdvertiseData)
    {
      logger.debug("dev-one search:" + wallpaperLocalData.getSearch());
      UADataStatistics.getInstance().append("click_wallpaper_ad_set", "1", this.wallpaperSourceData.getId());
      JumpTrigger helper = AdvertiseManager.getInstance().getAdvertiseHelper();
      String downloadType = wallpaperLocalData.getDownload_type();
      String downloadParam = wallpaperLocalData.getDownload_param();
      logger.debug("wallpaper item onclick download_type={},download_param={}", downloadType, downloadParam);
      if ("googleplay".equals(downloadType) && 
    		  helper.isGooglePlayInstalled() && helper.hasGoogleAccount() && 
    		  !helper.isPackageInstalled(downloadParam)) {
    	  handler.post(new GooglePlayJumpRunnable(this, downloadParam, wallpaperLocalData));
      } else {      
          WallpaperDownloadManager.getInstance().download(wallpaperLocalData, "advertise");
      }
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(this, FenrovelActivity.class));
      intent.putExtra("uikey", "android_my_favorite");
      this.startActivity(intent);
    }

    private void resume()
    {
      this.downloadProgressBar.setVisibility(View.VISIBLE);
      this.pauseProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the detail image scaled to full screen width while keeping its aspect ratio. Example:
     * a 600-wide, 900-high image on a 1080-pixel screen gives 900 × 1080 / 600 = 1620 pixels of
     * height. When decoding fails, the width and height from the previous image are kept, and the
     * view's background is cleared.
     */
    public final void setDetailBitmap(String path)
    {
      Drawable drawable = this.loadImageFromSdCard(path);
      if (drawable == null) {
        logger.warn("drawable is null");
      }
      Drawable imageDraw = this.adShowImage.getDrawable();
      BitmapDrawable bd;
      Bitmap oldBitmap;
      // The old foreground bitmap of the image view is recycled, while the new image is set as the
      // background.
      if (imageDraw instanceof BitmapDrawable) {
        bd = (BitmapDrawable) imageDraw;
        oldBitmap = bd.getBitmap();
        if (oldBitmap != null) {
          oldBitmap.recycle();
        }
      }
      this.adShowImage.setBackgroundDrawable(drawable);
      UADataStatistics.getInstance().append("show_wallpaper_ad_detail", "1", this.wallpaperSourceData.getId());
      float screenWidth = this.getResources().getDisplayMetrics().widthPixels;
      float layoutHeight = this.imageHeight * screenWidth / this.imageWidth;
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) layoutHeight);
      layoutParams.setMargins(0, (int)this.getResources().getDimension(R.dimen.adv_image_margin_top), 0, 0);
      this.adShowImage.setLayoutParams(layoutParams);
    }

	/**
	 * Persists the number of download groups under AD_DOWNLOAD_NUMBER_KEY in the "data"
	 * preferences.
	 */
	private void setDownloadTaskNumber(int size)
    {
      SharedPreferences.Editor editor = this.getSharedPreferences("data", 0).edit();
      editor.putInt(AD_DOWNLOAD_NUMBER_KEY, size);
      editor.commit();
    }

    /**
     * Inverse of createDownloadTaskBean: each record field goes back under the extra it was read
     * from, so a rebuilt intent yields an equal record. Fields map as packageName to the save
     * path, appId to the URL, sourceUrl to the size, subtitle to the id, title to the icon path,
     * iconUrl to the package, flag to the percent and extra to the pause-without-Wi-Fi flag.
     */
    private void setIntentFromDataBean(Intent intent, DownloadRecord downloadTaskBean)
    {
      if (downloadTaskBean != null) {
        intent.putExtra("apkdown/", downloadTaskBean.packageName);
        intent.putExtra("download_soft_ware_uri", downloadTaskBean.appId);
        intent.putExtra("download_soft_ware_size", downloadTaskBean.sourceUrl);
        intent.putExtra("download_soft_ware_name", downloadTaskBean.appName);
        intent.putExtra("download_soft_ware_ID", downloadTaskBean.subtitle);
        intent.putExtra("download_soft_ware_icon_path", downloadTaskBean.title);
        intent.putExtra("download_soft_ware_pkg", downloadTaskBean.iconUrl);
        intent.putExtra("download_soft_ware_percent", downloadTaskBean.flag);
        intent.putExtra("download_soft_ware_pause_without_wifi", downloadTaskBean.extra);
      } else {
        AdActivity.logger.error("DownloadTaskBean :{}", downloadTaskBean);
      }
    }

    /**
     * Purchased layout: the set-wallpaper button and the purchased label replace the price and buy
     * area.
     */
    public final void setStatusToAlreadyPurse()
    {
      this.priceButtonLayout.setVisibility(View.GONE);
      this.setWallpaperButtonLayout.setVisibility(View.VISIBLE);
      this.alreadyPurchasingText.setVisibility(View.VISIBLE);
      this.priceLayout.setVisibility(View.GONE);
      this.disabledBuyButton();
    }

    /**
     * Downloading layout: the progress area replaces the download and install buttons, with buying
     * disabled. It is public because downloadAdv calls it on the static instance.
     */
    public final void setStatusToDownloading()
    {
      this.downloadButton.setVisibility(View.GONE);
      this.installButton.setVisibility(View.GONE);
      this.downloadingLayout.setVisibility(View.VISIBLE);
      this.priceButtonLayout.setVisibility(View.VISIBLE);
      this.setWallpaperButtonLayout.setVisibility(View.GONE);
      this.alreadyPurchasingText.setVisibility(View.GONE);
      this.priceLayout.setVisibility(View.VISIBLE);
      this.disabledBuyButton();
    }

    /**
     * Initial layout: the download button is shown and buying is enabled.
     */
    private void setStatusToNotDownload()
    {
      this.downloadButton.setVisibility(View.VISIBLE);
      this.installButton.setVisibility(View.GONE);
      this.downloadingLayout.setVisibility(View.GONE);
      this.priceButtonLayout.setVisibility(View.VISIBLE);
      this.setWallpaperButtonLayout.setVisibility(View.GONE);
      this.alreadyPurchasingText.setVisibility(View.GONE);
      this.priceLayout.setVisibility(View.VISIBLE);
      this.enabledBuyButton();
    }

    /**
     * Downloaded-but-not-installed layout: the install button is shown and buying is disabled.
     */
    public final void setStatusToNotInstall()
    {
      this.downloadButton.setVisibility(View.GONE);
      this.installButton.setVisibility(View.VISIBLE);
      this.downloadingLayout.setVisibility(View.GONE);
      this.priceButtonLayout.setVisibility(View.VISIBLE);
      this.setWallpaperButtonLayout.setVisibility(View.GONE);
      this.alreadyPurchasingText.setVisibility(View.GONE);
      this.priceLayout.setVisibility(View.VISIBLE);
      this.disabledBuyButton();
    }

    /**
     * Warns before downloading over mobile data, with the advertisement length formatted as a
     * size; GprsDownloadDialogListener handles going on or waiting for Wi-Fi.
     */
    public final void showConfirmGprsDownload(WallpaperLocalData wallpaperLocalData, WallpaperAdvertiseData wallpaperAdvertiseData)
    {
      AlertInfo alertInfo = new AlertInfo();
      alertInfo.title = this.getString(R.string.take_care);
      alertInfo.content = String.format(this.getString(R.string.adv_download_dialog_gps_message), StringUtils.getFluxStringWithoutPoint(wallpaperAdvertiseData.getLength()));
      alertInfo.cancelable = true;
      alertInfo.putExtra(4, this.getResources().getString(R.string.adv_download_go_on));
      alertInfo.putExtra(1, this.getResources().getString(R.string.adv_download_wifi));
      alertInfo.level = 5;
      alertInfo.url = "ad_download_confirm_gprs";
      AlertManager.getInstance().showAlert(0, alertInfo, false, new GprsDownloadDialogListener(this, wallpaperAdvertiseData, wallpaperLocalData));
    }

    /**
     * Asks the user to confirm an SMS purchase at the wallpaper's price; AdBuyDialogListener
     * handles the answer.
     */
    public final void showConfirmSendSMS()
    {
      AlertInfo alertInfo = new AlertInfo();
      alertInfo.title = this.getString(R.string.alert_exit_when_downloading_title);
      alertInfo.content = String.format(this.getResources().getString(R.string.confirm_send_sms), this.wallpaperSourceData.getPrice());
      alertInfo.cancelable = true;
      alertInfo.putExtra(4, this.getResources().getString(R.string.confirm));
      alertInfo.putExtra(1, this.getResources().getString(R.string.cancel));
      alertInfo.level = 5;
      alertInfo.url = "click_wallpaper_ad_buy_confirm";
      AlertManager.getInstance().showAlert(0, alertInfo, false, new AdBuyDialogListener(this));
    }

    /**
     * Shows the software name and description before downloading; SoftwareDownloadDialogListener
     * receives the wallpaper, advertisement and intent to continue.
     */
    private void showSoftwareDescriptForDownload(WallpaperLocalData wallpaperLocalData, WallpaperAdvertiseData wallpaperAdvertiseData, Intent intent)
    {
      AlertInfo alertInfo = new AlertInfo();
      alertInfo.title = this.getString(R.string.software_description);
      alertInfo.content = String.format(this.getString(R.string.adv_download_dialog_confirm), 
    		  wallpaperAdvertiseData.getName(), wallpaperAdvertiseData.getDescription());
      alertInfo.cancelable = true;
      alertInfo.putExtra(4, this.getResources().getString(R.string.ok));
      alertInfo.putExtra(1, this.getResources().getString(R.string.cancel));
      alertInfo.level = 5;
      alertInfo.url = "ad_download_confirm_wifi";
      AlertManager.getInstance().showAlert(0, alertInfo, false, new SoftwareDownloadDialogListener(this, wallpaperLocalData, wallpaperAdvertiseData, intent));
    }

    /**
     * Restarts every recorded download from its stored record. Each record keeps its last percent
     * in flag.
     */
    public final void startAllDownloadTaskFromPause()
    {
      logger.debug("twtw:startAllDownloadTaskFromPause");
      if (downloadTaskBeans.entrySet().size() <= 0) {
        logger.debug("twtw:startAllDownloadTaskFromPause,killProcess");
      } else {
        Iterator iterator = downloadTaskBeans.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          DownloadRecord downloadTaskBean = (DownloadRecord)entry.getValue();
          Intent intent = this.createIntentFromDataBean(downloadTaskBean);
          this.startDownloadSoftWare(intent);
        }
      }
    }

    /**
     * Starts or restarts one APK download. obtainDownLoadTaskData must come before the map lookup,
     * since it is what stores the fresh record for this id. The group is registered under the id
     * with AdDownloadManager as listener, marked active, and the group count is persisted. A
     * notification view is then filled with the icon and progress. A download flagged to pause
     * without Wi-Fi is paused straight away when the network is not Wi-Fi.
     */
    private void startDownloadSoftWare(Intent intent)
    {
      Bundle intentBundle = intent.getExtras();
      String adInitType = intentBundle.getString(adInitTypeKey);
      if (adInitType != null && adInitType.equals(notificationAdInitValue)) {
        downloadingButtonState();
      }
      logger.debug("dev-one --------- service startDownloadSoftWare() intent:" + intent);
      DownloadTaskData downloadTaskData = obtainDownLoadTaskData(intent);
      String adID = (String)intent.getExtras().get("download_soft_ware_ID");
      DownloadRecord downloadTaskBean = (DownloadRecord)downloadTaskBeans.get(adID);
      DownloadTaskGroup downloadRunnables = DownloadTaskManager.getManager().addTask(downloadTaskData);
      downloadRunnables.setType(DownloadTaskGroup.Type.ad);
      downloadRunnables.setId(adID);
      downloadGroups.put(adID, downloadRunnables);
      downloadRunnables.create(AdDownloadManager.instance());
      downloadRunnables.start();
      downloadActiveFlags.put(adID, true);
      this.setDownloadTaskNumber(downloadGroups.size());
      RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.download_notification_layout);
      this.initRemoteviews(intent, remoteViews, downloadTaskBean);
      String iconPath = (String)intent.getExtras().get("download_soft_ware_icon_path");
      String fullIconPath = FileUtils.getLocalPath(iconPath);
      Bitmap softIconBitmap = BitmapFactory.decodeFile(fullIconPath);
      if (softIconBitmap != null) {
        remoteViews.setImageViewBitmap(R.id.download_notificarion_Image, softIconBitmap);
      }
      // Visibility 8 is View.GONE and 0 is View.VISIBLE: the pause bar is hidden and the running
      // bar shown.
      remoteViews.setViewVisibility(R.id.download_notilfication_progressbar_pause, 8);
      remoteViews.setViewVisibility(R.id.download_notilfication_progressbar, 0);
      // flag must be a decimal string; downloadSoftware seeds it with "0".
      int percent = Integer.parseInt(downloadTaskBean.flag);
      this.sysProgressBarControl(percent, downloadTaskBean, remoteViews);
      boolean isPauseWithoutWifi = Boolean.parseBoolean(downloadTaskBean.extra);
      NetworkType currentNetwork = this.getCurrentNetType();
      if (isPauseWithoutWifi) {
        if (!NetworkType.NET_WIFI.equals(currentNetwork))
          this.pauseCurrentDownloadActivity(intent, adID, false);
        
      }
    }

    /**
     * Maps a saved status to a layout: init to not downloaded, downloadIng and downloadPause to
     * downloading with the running or paused bar, downloadEnd to install, and buyed to purchased.
     * Other statuses leave the layout as it is.
     */
    private void switchStatus(WallpaperStatus wallpaperStatus)
    {
    	logger.debug("onResume wallpaperstatus :{}",wallpaperStatus.name());
    	if (wallpaperStatus.equals(WallpaperStatus.init)) {
		    this.setStatusToNotDownload();
		} else if (wallpaperStatus.equals(WallpaperStatus.downloadIng)) {
		    this.setStatusToDownloading();
		    this.downloadingTipsText.setText(R.string.downloading_adv);
		    this.resume();
		} else if (wallpaperStatus.equals(WallpaperStatus.downloadPause)) {
		    this.setStatusToDownloading();
		    this.downloadingTipsText.setText(R.string.pauseing_adv);
		    this.pause();
		} else if (wallpaperStatus.equals(WallpaperStatus.downloadEnd)) {
		    this.setStatusToNotInstall();
		} else if (wallpaperStatus.equals(WallpaperStatus.buyed)) {
		    this.setStatusToAlreadyPurse();
		} 
    }
        
    /**
     * Writes the downloaded and total size into the notification view and forwards the same
     * figures to onRunDownloadListener for the on-screen bar. Example: size "1048576" with percent
     * 50 gives 512K / 1024K. Without a size, the generic downloading text is used on both.
     */
    private void sysProgressBarControl(int percent, DownloadRecord downloadTaskBean, RemoteViews remoteViews)
    {
      String downloadSize = downloadTaskBean.sourceUrl;
      if (downloadSize != null) {
        int size = Integer.parseInt(downloadSize) / 1024;
        String s = (int)((float)percent / 100.0F * (float)size) + "K";
        this.onRunDownloadListener(percent, s, downloadTaskBean.subtitle);
        remoteViews.setTextViewText(R.id.download_notilfication_size, s + " / " + size + "K");
      } else {
        this.onRunDownloadListener(percent, null, downloadTaskBean.subtitle);
        remoteViews.setTextViewText(R.id.download_notilfication_size, this.isDownloadingText);
      }
    }

	/**
	 * Stores downloadType, the current time in milliseconds and flag, joined by "|", under the
	 * advertisement id in the "ad_download_params" preferences, replacing any earlier entry.
	 */
	public static void writeAdDownloadParam(String advertiseId, String downloadType, String flag)
    {
      SharedPreferences.Editor editor = appContext.getSharedPreferences("ad_download_params", 0).edit();
      String info = downloadType + "|" + System.currentTimeMillis();
      info = info + "|" + flag;
      editor.putString(advertiseId, info);
      editor.commit();
      logger.debug("devone-------------download-dependwallpaper:{}", info);
    }

    public void cancelDownloadListener(String adId)
    {
      this.downloadButtonState(adId);
    }

    /**
     * Reads every download extra as a String and stores the resulting record under its
     * advertisement id, replacing any earlier record for that id. Example: with no save path and
     * package com.example.app, the path becomes apkdown/com.example.app.
     */
    public DownloadRecord createDownloadTaskBean(Intent intent)
    {
      String iconPath = (String)intent.getExtras().get("download_soft_ware_icon_path");
      String adID = (String)intent.getExtras().get("download_soft_ware_ID");
      String url = (String)intent.getExtras().get("download_soft_ware_uri");
      String name = (String)intent.getExtras().get("download_soft_ware_name");
      String savePath = (String)intent.getExtras().get("apkdown/");
      String size = (String)intent.getExtras().get("download_soft_ware_size");
      String softwarePackage = (String)intent.getExtras().get("download_soft_ware_pkg");
      String percent = (String)intent.getExtras().get("download_soft_ware_percent");
      String pauseWithoutWifi = (String)intent.getExtras().get("download_soft_ware_pause_without_wifi");
      // without an explicit save path the package name decides where the apk goes
      String path = savePath == null ? "apkdown/" + softwarePackage : savePath;
      DownloadRecord downloadTaskBean = new DownloadRecord(iconPath, adID, url, name, softwarePackage, path, size, percent, pauseWithoutWifi);
      downloadTaskBeans.put(adID, downloadTaskBean);
      return downloadTaskBean;
    }

	/**
	 * Labels a click for user-action statistics, always with the wallpaper id as "name". The
	 * running bar, paused bar and tips text all count as the pause button; unlisted views produce
	 * a click action with no fields.
	 */
	@Override
	public UAData getClickUAData(View view, ClickInfo clickInfo, int position) {
		UAData data = new UAData(UAData.ACTION.click_button);
        switch (view.getId()) {
        	case R.id.title_back_button:
        			data.add("button", "title_back_btn");
        			data.add("name", adId);
    		break;
            case R.id.adv_download_btn:
            		data.add("button", "download_btn");
        			data.add("name", adId);
                break;
            case R.id.adv_install_btn:
            		data.add("button", "install_btn");
        			data.add("name", adId);
                break;
            case R.id.adv_download_progress_pause:
            case R.id.adv_download_progress:
            case R.id.downloading_tips:
	            	data.add("button", "pause_btn");
					data.add("name", adId);
            	break;
            case R.id.adv_download_cancel:
	            	data.add("button", "dowload_cancel_btn");
					data.add("name", adId);
            	break;
            case R.id.advertise_buy:
	            	data.add("button", "buy_btn");
					data.add("name", adId);
            	break;
			case R.id.icon_myfavorite:
					data.add("button", "myfavorite_btn");
					data.add("name", adId);
				break;
            case R.id.adv_button_layout2:
	            	data.add("button", "set_btn");
					data.add("name", adId);
            	break;
            default:
                break;
        }
        
        return data;
	}
	
	/**
	 * Reports entering the "ad_activity" interface to the UA provider.
	 */
	public void enter() {
		String inf = getInterfaceName();
		if (inf != null) {
			UAProvider.getProvider().enter(inf);
		}
	}
	
	@Override
	public void click(UAData data) {
		UAProvider.getProvider().addUserUA(data);
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public String getInterfaceName() {
		return "ad_activity";
	}
       
    /**
     * Debounces network loss. Losing the network only schedules the no-network message 5 seconds
     * ahead. If a connection returns while that message is still queued, it is withdrawn: mobile
     * data sends the mobile message, and Wi-Fi restarts downloads directly, because nothing was
     * paused yet. With no message pending, mobile or Wi-Fi sends the matching message.
     */
    public void currentNetTypeChanged()
    {
    logger.debug("twtw:currentNetTypeChanged1");
    NetworkType currentNetworkType = this.getCurrentNetType();
    if (currentNetworkType != null && !currentNetworkType.equals(NetworkType.NOT_NET)) {
        if (handler.hasMessages(netNoNetworkMsg)) {
            handler.removeMessages(netNoNetworkMsg);
            if (currentNetworkType.equals(NetworkType.NET_GPRS)) {
            	logger.debug("twtw:currentNetTypeChanged2");
                handler.sendEmptyMessage(netGprsMsg);
            } else {
            	logger.debug("twtw:currentNetTypeChanged3");
                this.startAllDownloadTaskFromPause();
            }
        } else {
            if (currentNetworkType.equals(NetworkType.NET_GPRS)) {
                handler.sendEmptyMessage(netGprsMsg);
            }

            if (currentNetworkType.equals(NetworkType.NET_WIFI)) {
                handler.sendEmptyMessage(netWifiMsg);
            }
        }
    } else {
        handler.sendEmptyMessageDelayed(netNoNetworkMsg, (long)noNetworkDelay);
    }
    }

    /**
     * Routes clicks on this screen's buttons after logging them. The Wi-Fi settings intent, using
     * the WIFI_SETTINGS action above API 10 or the WirelessSettings component before that, is
     * passed to performClickDownloadSoftware. The wallpaper is looked up by wallpaperSourceData's
     * id, which onStart must have set.
     */
    @Override
    public void onClick(View view)
    {
      ComponentName component;
      Intent intent;
      if (Build.VERSION.SDK_INT > 10) {
        intent = new Intent("android.settings.WIFI_SETTINGS");
      } else {
        intent = new Intent();
        component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        intent.setComponent(component);
        intent.setAction("android.intent.action.VIEW");
      }
      WallpaperLocalData wallpaperLocalData = DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById(this.wallpaperSourceData.getId());
      AdvertiseManager.getInstance();
      WallpaperAdvertiseData advertiseData = AdvertiseManager.getAdvertise(wallpaperLocalData.getAd_id());
      this.click(this.getClickUAData(view, null, 0));
      switch (view.getId()) {
          case R.id.title_back_button:
			  this.finish();
			  break;
          case R.id.icon_myfavorite:
			  Intent intent1 = new Intent();
			  intent1.setComponent(new ComponentName(this, FenrovelActivity.class));
			  intent1.putExtra("uikey", "android_my_favorite");
			  this.startActivity(intent1);
			  break;

          case R.id.adv_download_btn:
	           performClickDownloadSoftware(intent, wallpaperLocalData, advertiseData);
	           break;
	         case R.id.adv_install_btn:
	           performClickInstallSoftware(wallpaperLocalData, advertiseData);
	           break;
	         case R.id.downloading_tips:
	         case R.id.adv_download_progress_pause:
	         case R.id.adv_download_progress:
		           performCancelOrResume(wallpaperLocalData, advertiseData);
		           break;
  	         case R.id.adv_download_cancel:
  	        	   performClickCancelDownload();
	             break;
	         case R.id.advertise_buy:
	        	   performClickBuyWallpaper(advertiseData);
	             break;
	         case R.id.adv_button_layout2:
	        	   performClickSetWallpaper(wallpaperLocalData,advertiseData);
	        	   break;
	         default:
	        	   break;
      }
    }
    
    /**
     * Sets up shared singletons, the handler and the layout before any download can be started.
     * handler, instance and appContext are set here because the static helpers and the receiver
     * depend on them. The connectivity receiver runs its callbacks on the handler, and only
     * broadcasters holding RECEIVE_SMS can deliver to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      long time = System.currentTimeMillis();
      logger.debug("adactivity onCreate():{}", this);
      AlertManager.getInstance().setContext(this);
      ApplicationStatus.onCreated(this);
      DatabaseHelper.init(getApplicationContext());
      JumpTrigger.init(getApplicationContext());
      AdDownloadManager.instance().setContext(this);
      this.wallpaperDatabase = DatabaseHelper.getInstance().getWallpaperDatabase();
      AdActivity.handler = new AdHandler(this, Looper.getMainLooper());
      this.setContentView(R.layout.advertisement_layout_third);
      AdActivity.instance = this;
      AdActivity.appContext = this;
      this.softDownloadReceiver = new SoftDownloadBroadcastReceiver();
      this.receiverFilter = new IntentFilter();
      this.receiverFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      this.softDownloadReceiver.setNetChangeListener(this);
      logger.debug("devonedevone");
      this.registerReceiver(this.softDownloadReceiver, this.receiverFilter, "android.permission.RECEIVE_SMS", AdActivity.handler);
      logger.debug("devonedevone");
      this.downloadSizeText = (TextView)this.findViewById(R.id.soft_adv_download_size_text);
      this.softDownloadLayout = (RelativeLayout)this.findViewById(R.id.soft_adv_download);
      this.softDownloadControlLayout = (RelativeLayout)this.findViewById(R.id.soft_adv_download_controll);
      this.softDownloadProgressLayout = (RelativeLayout)this.findViewById(R.id.soft_adv_download_progress_container);
      this.softDownloadApkLayout = (RelativeLayout)this.findViewById(R.id.soft_adv_download_apk_controller);
      this.softDownloadControlIcon = (ImageView)this.findViewById(R.id.soft_adv_download_control_icon);
      this.softDownloadProgress = (ProgressBar)this.findViewById(R.id.soft_download_progress);
      this.softDownloadPauseProgress = (ProgressBar)this.findViewById(R.id.soft_download_progress_pause);
      this.initAdSoftDownloadResource();
      this.thumbImage = (ImageView)this.findViewById(R.id.advertise_thumb);
      this.adShowImage = (ImageView)this.findViewById(R.id.advertise_show_img);
      this.adNameText = (TextView)this.findViewById(R.id.advertise_name);
      this.adSizeText = (TextView)this.findViewById(R.id.advertise_size_text);
      this.adDescriptionText = (TextView)this.findViewById(R.id.advertise_text);
      this.downloadButton = (LinearLayout)this.findViewById(R.id.adv_download_btn);
      this.downloadButton.setOnClickListener(this);
      this.installButton = (LinearLayout)this.findViewById(R.id.adv_install_btn);
      this.installButton.setOnClickListener(this);
      this.downloadingLayout = (LinearLayout)this.findViewById(R.id.adv_downloading_linearlayout);
      this.buyButton = (LinearLayout)this.findViewById(R.id.advertise_buy);
      this.buyButton.setOnClickListener(this);
      this.priceButtonLayout = (LinearLayout)this.findViewById(R.id.adv_button_layout1);
      this.setWallpaperButtonLayout = (LinearLayout)this.findViewById(R.id.adv_button_layout2);
      this.setWallpaperButtonLayout.setOnClickListener(this);
      this.downloadProgressBar = (AdvertiseProgressBar)this.findViewById(R.id.adv_download_progress);
      this.downloadProgressBar.setOnClickListener(this);
      this.pauseProgressBar = (AdvertiseProgressBar)this.findViewById(R.id.adv_download_progress_pause);
      this.pauseProgressBar.setOnClickListener(this);
      this.cancelButton = (ImageView)this.findViewById(R.id.adv_download_cancel);
      this.cancelButton.setOnClickListener(this);
      this.downloadingTipsText = (TextView)this.findViewById(R.id.downloading_tips);
      this.downloadingTipsText.setOnClickListener(this);
      this.alreadyPurchasingText = (TextView)this.findViewById(R.id.advertise_already_purchasing);
      this.alreadyPurchasingText.setVisibility(View.GONE);
      this.favoriteRemindLayout = (RelativeLayout)this.findViewById(R.id.myfavroite_remind_relativelayout);
      this.backButton = (ImageView)this.findViewById(R.id.title_back_button);
      this.backButton.setOnClickListener(this);
      this.favoriteIcon = (ImageView)this.findViewById(R.id.icon_myfavorite);
      this.favoriteIcon.setOnClickListener(this);
      this.priceText = (TextView)this.findViewById(R.id.advertise_price);
      this.priceLayout = (LinearLayout)this.findViewById(R.id.price_linearlayout);
      this.authorText = (TextView)this.findViewById(R.id.advertise_author);
      this.numberText = (TextView)this.findViewById(R.id.advertise_number_text);
      this.titleText = (TextView)this.findViewById(R.id.title);
      this.titleText.setText(R.string.setting_recommand_wallpaper);
      long time2 = System.currentTimeMillis();
      logger.info("adactivity onCreate()time:{}", time2 - time);
    }

    /**
     * Detaches AdDownloadManager from this context, resets the stored count, unregisters the
     * network receiver and recycles the owned bitmaps. The static maps and handler remain.
     */
    @Override
    protected void onDestroy()
    {
      logger.debug("adactivity onDestroy()");
      AdDownloadManager.instance().setContext(null);
      this.setDownloadTaskNumber(0);
      if (this.softDownloadReceiver != null) {
        this.unregisterReceiver(this.softDownloadReceiver);
      }
      logger.debug("adactivity onDestroy()");
      if (this.thumbBitmap != null && !this.thumbBitmap.isRecycled())
        this.thumbBitmap.recycle();
      if (this.detailBitmap != null && !this.detailBitmap.isRecycled())
        this.detailBitmap.recycle();
      super.onDestroy();
    }

    /**
     * Count changes can arrive off the main thread, so the view update is posted to the handler.
     */
    @Override
    public void onDownloadCountChanged(int downloadNumber)
    {
      handler.post(new DownloadCountRunnable(this, downloadNumber));
    }

    @Override
    public void onError(WallpaperLocalData wallpaperLocalData, TaskError error)
    {
    }

    public void onCancel(WallpaperLocalData wallpaperLocalData)
    {
    }

    public void onException(DownloadTaskGroup runnables, TaskException exception)
    {
    }

    @Override
    public void onException(Object runnables, TaskException exception)
    {
      onException((DownloadTaskGroup)runnables, exception);
    }

    @Override
    public void onFinish(WallpaperLocalData wallpaperLocalData)
    {
    }

    /**
     * Handles a finished group. Its per-download preference key is cleared and stopCurrentActivity
     * may end the process. Only the group of the advertisement on screen changes the status to
     * downloadEnd and posts the finish runnable. The wallpaper source data is then reloaded and
     * its detail image posted for display.
     */
    public void onFinish(DownloadTaskGroup runnables)
    {
      String adID = runnables.getId();
	SharedPreferences.Editor editor = this.getSharedPreferences("data", 0).edit();
      editor.remove(downloadSetKey + adID);
      editor.commit();
      this.stopCurrentActivity();
      DownloadTaskGroup downloadTaskGroupTmp =  (DownloadTaskGroup)downloadGroups.get(this.getAdID());
      if (runnables == downloadTaskGroupTmp) {
        WallpaperStatusManager.getInstance();
        WallpaperStatus wallpaperStatus = WallpaperStatusManager.getStatus(this.getAdID());
        logger.debug("advertise status :{}", wallpaperStatus.name());
        WallpaperStatusManager.getInstance();
        WallpaperStatusManager.saveStatus(this.getAdID(), WallpaperStatus.downloadEnd);
        UADataStatistics.getInstance().append("wallpaper_ad_download_finish", "1", this.adId);
        handler.post(new DownloadFinishRunnable(this, adID));
      }
      WallpaperSourceManager.getInstance();
      this.wallpaperSourceData = WallpaperSourceManager.getSourceData(this.wallpaperSourceData.getId(), false);
      String detailImagePath = FileUtils.getLocalPath(this.wallpaperSourceData.getDetail_image().getPath());
      handler.post(new DetailBitmapRunnable(this, detailImagePath));
    }

    @Override
    public void onFinish(Object runnables)
    {
      onFinish((DownloadTaskGroup)runnables);
    }

    /**
     * Mobile-data handling runs as a GprsNetChangeRunnable on the handler.
     */
    public void onNetChangeGprs()
    {
      handler.post(new GprsNetChangeRunnable(this));
    }

    public void onNetChangeNoNetwork()
    {
      handler.post(new NoNetworkRunnable(this));
    }

    /**
     * Wi-Fi restarts every download that handNetErrorMsg has just paused.
     */
    public void onNetChangeWifi()
    {
      this.startAllDownloadTaskFromPause();
    }

    public void onPause(WallpaperLocalData wallpaperLocalData)
    {
    }

    /**
     * Restores the screen from saved state on each return. The wallpaper id comes from the intent,
     * or from wallpaperSourceData when the intent has none; without either, nothing changes.
     * Progress bars are seeded from the stored record's percent, with 0 when flag is not a number.
     * If the advertised package is already installed, the status is forced to buyed and saved
     * before the layout is chosen.
     */
    @Override
    public void onResume()
    {
      long time = System.currentTimeMillis();
      this.isVisible = true;
      this.resumeTime = System.currentTimeMillis();
      AdActivity.logger.info("advertisementInnerView start" + String.valueOf(this.resumeTime));
      super.onResume();
      Intent intent = this.getIntent();
      if (intent != null) {
        adId = intent.getExtras().getString("download_soft_ware_ID");
      }
      if (adId == null) {
        if (this.wallpaperSourceData == null) {
          return;
        }
        adId = this.wallpaperSourceData.getId();
      }
      WallpaperLocalData wallpaperLocalData = DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById(adId);
      if (wallpaperLocalData == null) {
        return;
      }
      DownloadRecord downloadTaskBean = (DownloadRecord)downloadTaskBeans.get(wallpaperLocalData.getAd_id());
      if (downloadTaskBean != null) {
        int percent = StringUtils.parseInt(downloadTaskBean.flag, 0);
        this.downloadProgressBar.setProgress(percent);
        this.pauseProgressBar.setProgress(percent);
      }
      WallpaperStatusManager.getInstance();
      WallpaperStatus wallpaperStatus = WallpaperStatusManager.getStatus(this.getAdID());
      AdvertiseManager.getInstance();
      WallpaperAdvertiseData advertiseData = AdvertiseManager.getAdvertise(wallpaperLocalData.getAd_id());
      String softwarePkg = "";
      if (advertiseData != null) {
        softwarePkg = advertiseData.getSoftware_pkg();
      } else {
        softwarePkg = wallpaperLocalData.getAd_pkg();
      }
      if (!StringUtils.isEmpty(softwarePkg) && isAdInstall(softwarePkg, AdActivity.appContext)) {
        wallpaperStatus = WallpaperStatus.buyed;
        WallpaperStatusManager.getInstance();
        WallpaperStatusManager.saveStatus(this.getAdID(), WallpaperStatus.buyed);
      }
      this.switchStatus(wallpaperStatus);
      long time2 = System.currentTimeMillis();
      AdActivity.logger.info("adactivity onResume()time:{}", time2 - time);
    }

    public void onResume(WallpaperLocalData wallpaperLocalData)
    {
    }

    @Override
    public void onRun(WallpaperLocalData wallpaperLocalData, int percent)
    {
      String adID = wallpaperLocalData.getAd_id();
      handler.post(new WallpaperProgressRunnable(this, percent, adID));
    }

    /**
     * Progress for groups other than the on-screen advertisement's is dropped here; the matching
     * one is posted to the handler with its percent.
     */
    public void onRun(DownloadTaskGroup runnables)
    {
      int percent = runnables.getPercent();
      logger.debug("Adactivity --------- service onRun() percent:" + percent);
      DownloadTaskGroup downloadTaskGroupTmp =  (DownloadTaskGroup)downloadGroups.get(this.getAdID());
      if (runnables == downloadTaskGroupTmp) {
        handler.post(new DownloadProgressRunnable(this, percent, runnables));
      }
    }

    @Override
    public void onRun(Object runnables)
    {
      onRun((DownloadTaskGroup)runnables);
    }

    /**
     * Updates the soft-download size text and both progress bars, but only for the advertisement
     * shown; other ids are only logged.
     */
    public void onRunDownloadListener(int percent, String downloadSize, String adID)
    {
      if (adID != null && adID.equals(this.adId)) {
        if (downloadSize != null) {
          downloadSizeText.setText(downloadSize);
        } else {
          downloadSizeText.setText(isDownloadingText);
        }
        this.softDownloadProgress.setProgress(percent);
        this.softDownloadPauseProgress.setProgress(percent);
      } else {
    	  logger.info("advertisement id:{}-setpercent:{}", adID, percent);
      }
    }

    /**
     * Loads what the screen shows for the wallpaper id in the intent. The advertisement query is
     * started, then the source data is loaded; a missing wallpaper or missing source data ends the
     * method early. The detail image is shown from local storage or, when absent, queued as a
     * highest-priority download handled by AdDownloadManager. Last, this activity registers for
     * download counts and notifications.
     */
    @Override
    protected void onStart()
    {
      long time = System.currentTimeMillis();
      long setBitmapTime = System.currentTimeMillis();
      super.onStart();
      Intent intent = this.getIntent();
      if (intent != null) {
        this.adId = intent.getExtras().getString("download_soft_ware_ID");
      } else {
        this.adId = null;
      }
      UADataStatistics.getInstance().append("show_wallpaper_ad", "1", this.adId);
      if (this.adId != null) {
        WallpaperLocalData wallpaperLocalData = this.wallpaperDatabase.getWallpaperById(this.adId);
        if (wallpaperLocalData == null) {
          logger.error("wallpaperLocalData is null!paperid is {}", this.adId);
          return;
        } else {
          AdvertisePacketCallback callback = new AdvertisePacketCallback();
          AdvertiseManager.getInstance().queryAdvertise(wallpaperLocalData.getAd_id(), callback);
          WallpaperSourceManager.getInstance();
          this.wallpaperSourceData = WallpaperSourceManager.getSourceData(this.adId, false);
          if (this.wallpaperSourceData == null) {
        	  AdActivity.logger.error("mWallpaperSourceData is null!paperid is {}", this.adId);
            return;
          }
          String thumbImgPath = wallpaperLocalData.getThumbnail().getPath();
          try {
            AdActivity.logger.debug("thumbimageview path:{}",thumbImgPath);
            this.thumbBitmap = BitmapFactory.decodeStream(PhoneFileUtils.readStream(thumbImgPath));
            this.thumbImage.setImageBitmap(this.thumbBitmap);
          } catch (Exception e) {
            AdActivity.logger.error("file not found exception ", e);
          }
          String num = StringUtils.formatDownload(wallpaperLocalData.getDownload());
          if (StringUtils.isEmpty(num)) {
            num = "0";
          }
          String name = wallpaperLocalData.getName();
          this.sizeFlux = StringUtils.getFluxStringWithoutPoint(wallpaperLocalData.getTotal_length());
          String introduce = this.wallpaperSourceData.getDescription();
          String imgUrl = FileUtils.getLocalPath(this.wallpaperSourceData.getDetail_image().getPath());
          String author = this.wallpaperSourceData.getAuthor();
          String price = this.wallpaperSourceData.getPrice();
          Drawable drawable = this.loadImageFromSdCard(imgUrl);
          if (drawable == null) {
            List urlList = new ArrayList(2);
            FileData detailFileData = this.wallpaperSourceData.getDetail_image();
            DownloadTaskData detailDownloadTaskData = new DownloadTaskData();
            detailDownloadTaskData.setFileData(detailFileData);
            urlList.add(detailDownloadTaskData);
            DownloadTaskGroup group = DownloadTaskManager.getManager().addTask(urlList);
            group.setPriority(DownloadTaskGroup.Priority.highest);
            group.create(AdDownloadManager.instance());
            group.start();
          } else {
        	  long setBitmapStart = System.currentTimeMillis();
            this.setDetailBitmap(imgUrl);
            setBitmapTime = System.currentTimeMillis();
            AdActivity.logger.info("adactivity-setDetailBitmap time:{}",setBitmapTime - setBitmapStart);
          }
          long time3 = System.currentTimeMillis();
          AdActivity.logger.info("adactivity-10 time:{}",time3 - setBitmapTime);
          this.numberText.setText(num);
          this.adSizeText.setText(this.sizeFlux);
          this.adDescriptionText.setText(introduce);
          this.adNameText.setText(name);
          this.priceText.setText(price);
          this.authorText.setText(author);
          WallpaperDownloadManager.getInstance().addCountListener((DownloadCountListener)this);
          WallpaperDownloadManager.getInstance().addDownloadListener((DownloadNotifierListener)this);
        }
      }
      long time2 = System.currentTimeMillis();
      AdActivity.logger.info("adactivity onStart()time:{}", time2 - time);
    }

    @Override
    public void onStart(WallpaperLocalData wallpaperLocalData)
    {
    }

    /**
     * Only the on-screen advertisement's group switches the bars to running, saves downloadIng and
     * disables buying.
     */
    public void onStart(DownloadTaskGroup runnables)
    {
      AdActivity.logger.debug("dev-one --------- download onStart() ");
      DownloadTaskGroup downloadTaskGroupTmp =  (DownloadTaskGroup)downloadGroups.get(this.getAdID());
      if (runnables == downloadTaskGroupTmp) {
        this.resume();
        WallpaperStatusManager.getInstance();
        WallpaperStatusManager.saveStatus(this.getAdID(), WallpaperStatus.downloadIng);
        this.disabledBuyButton();
      }
    }

    @Override
    public void onStart(Object runnables)
    {
      onStart((DownloadTaskGroup)runnables);
    }

    @Override
    protected void onStop()
    {
      
      this.isVisible = false;
      this.stopTime = System.currentTimeMillis();
      AdActivity.logger.info("advertisementInnerView end" + String.valueOf(this.stopTime));
      super.onStop();
    }
    
    /**
     * Pauses one download and marks its notification view as paused. The record comes from the map
     * or, failing that, is built from the intent; with neither, nothing happens. With hasNoWifi,
     * the size text states the current network instead of the progress. The group, if any, is
     * cancelled and flagged inactive but left in the map, so downloadSoftware and
     * performCancelOrResume can restart it.
     */
    public void pauseCurrentDownloadActivity(Intent intent, String adID, boolean hasNoWifi)
    {
      logger.debug("dev-one --------- service pauseCurrentDownloadService() ID:" + adID);
      DownloadTaskGroup downloadTaskGroup = (DownloadTaskGroup)downloadGroups.get(adID);
      DownloadRecord downloadTaskBeanTmp = (DownloadRecord)downloadTaskBeans.get(adID);
      DownloadRecord downloadTaskBean = downloadTaskBeanTmp;
      if (downloadTaskBeanTmp == null && intent != null) {
    	  downloadTaskBean = this.createDownloadTaskBean(intent);
      } else if (downloadTaskBeanTmp != null && intent == null) {
    	  intent = this.createIntentFromDataBean(downloadTaskBeanTmp);
      } else if (downloadTaskBeanTmp == null && intent == null) {
        return;
      }
      String softwareName = downloadTaskBean.appName;
      RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.download_notification_layout);
      if (softwareName != null) {
        remoteViews.setTextViewText(R.id.download_notification_software_name, softwareName + this.pauseText);
      } else {
        remoteViews.setTextViewText(R.id.download_notification_software_name, this.softwareText + this.pauseText);
      }
      String fullIconPath = FileUtils.getLocalPath(downloadTaskBean.title);
      Bitmap softIconBitmap = BitmapFactory.decodeFile(fullIconPath);
      if (softIconBitmap != null) {
        remoteViews.setImageViewBitmap(R.id.download_notificarion_Image, softIconBitmap);
      }
      // Visibility 0 is View.VISIBLE and 8 is View.GONE: the paused bar is shown instead of the
      // running one.
      remoteViews.setViewVisibility(R.id.download_notilfication_progressbar_pause, 0);
      remoteViews.setViewVisibility(R.id.download_notilfication_progressbar, 8);
      int percent = Integer.parseInt(downloadTaskBean.flag);
      remoteViews.setProgressBar(R.id.download_notilfication_progressbar_pause, 100, percent, false);
      String sizeText = null;
      if (hasNoWifi) {
        NetworkType currentNetworkType = this.getCurrentNetType();
        if (NetworkType.NET_GPRS.equals(currentNetworkType)) {
          sizeText = this.netReadyGprsText;
        } else if (NetworkType.NET_WIFI.equals(currentNetworkType)) {
          sizeText = this.netReadyWifiText;
        } else {
          sizeText = this.netErrorText;
        }
        remoteViews.setTextViewText(R.id.download_notilfication_size, sizeText);
      } else {
        this.sysProgressBarControl(percent, downloadTaskBean, remoteViews);
      }
      if(downloadTaskGroup != null) {
        downloadTaskGroup.cancel();
        downloadActiveFlags.put(adID, false);
      }
    }

    /**
     * Receiver callback for connectivity broadcasts. It acts only while download records exist,
     * and only when the saved network type differs from the current one.
     */
    @Override
    public void receiveNetChangeMsg()
    {
    logger.info("adactivity receiveNetChangeMsg()");
    if (downloadTaskBeans.size() != 0) {
        this.initalizedNetworkChangeState();
        if (this.netStateChanged) {
            this.currentNetTypeChanged();
        }
    } else {
        logger.debug("no resource download");
    }
}

    /**
     * Applies a progress report to the stored record. When no record exists, it is rebuilt from
     * this activity's launch intent. Reports for an inactive or unknown id are dropped. The
     * percent only moves forward: with 40 recorded, a report of 35 is ignored, while 45 is stored
     * in flag and shown.
     */
    public void setCurrentDownloadPercent(int percent, String adID)
    {
      logger.debug("dev-one-------------setCurrentDownloadPercent()_percent" + percent);
      DownloadRecord downloadTaskBeanTmp = (DownloadRecord)downloadTaskBeans.get(adID);
      DownloadRecord downloadTaskBean = downloadTaskBeanTmp;
      if(downloadTaskBeanTmp == null) {
        Intent intent = this.getIntent();
        this.obtainDownLoadTaskData(intent);
        downloadTaskBean = (DownloadRecord)downloadTaskBeans.get(adID);
      }
      boolean isActive = downloadActiveFlags.get(adID) == null ? false : ((Boolean) downloadActiveFlags.get(adID));
      if (downloadTaskBean == null || !isActive) {
        logger.error("downloadTaskBean:{}", downloadTaskBean);
        return;
      } else {
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.download_notification_layout);
        remoteViews.setViewVisibility(R.id.download_notilfication_progressbar_pause, 8);
        remoteViews.setViewVisibility(R.id.download_notilfication_progressbar, 0);
        String fullIconPath = FileUtils.getLocalPath(downloadTaskBean.title);
        Bitmap bitmap = BitmapFactory.decodeFile(fullIconPath);
        if (bitmap != null) {
          remoteViews.setImageViewBitmap(R.id.download_notificarion_Image, bitmap);
        }
        String softwareName = downloadTaskBean.appName;
        if (softwareName != null) {
          remoteViews.setTextViewText(R.id.download_notification_software_name, softwareName);
        } else {
          remoteViews.setTextViewText(R.id.download_notification_software_name, this.softwareText);
        }
        int recordPercent = Integer.parseInt(downloadTaskBean.flag);
        if (percent > recordPercent) {
          remoteViews.setProgressBar(R.id.download_notilfication_progressbar, 100, percent, false);
          downloadTaskBean.flag = String.valueOf(percent);
          this.sysProgressBarControl(percent, downloadTaskBean, remoteViews);
          return;
        } else {
          return;
        }
      }
    }

    /**
     * Starts a download only when a network is present. On mobile data, the pause-without-Wi-Fi
     * extra is forced to "false", so startDownloadSoftWare does not pause it at once.
     */
    public void startCurrentDownloadActivity(Intent intent)
    {
      NetworkType netWorkType = this.getCurrentNetType();
      if (!NetworkType.NOT_NET.equals(netWorkType)) {
        if (!NetworkType.NET_WIFI.equals(netWorkType)) {
          intent.putExtra("download_soft_ware_pause_without_wifi", "false");
        }
        this.startDownloadSoftWare(intent);
      }
    }

    /**
     * Persists the group count, then finishes and kills the whole process, but only when no groups
     * remain and the screen is not visible.
     */
    public void stopCurrentActivity()
    {
      logger.debug("dev-one------------------activity stop");
      this.setDownloadTaskNumber(downloadGroups.size());
      if (downloadGroups.size() == 0 && this.isVisible == false) {
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        return;
      }
    }

    /**
     * Removes one download completely: group cancelled, map entries and preference key removed.
     * Its notification, whose id is the advertisement id parsed as an int, is cancelled, so the id
     * must be numeric.
     */
    public void stopCurrentActivity(String adID)
    {
      if (this != null) {
        DownloadTaskGroup download = (DownloadTaskGroup)downloadGroups.get(adID);
        if (download != null) {
          download.cancel();
        }
        downloadGroups.remove(adID);
        downloadTaskBeans.remove(adID);
		SharedPreferences.Editor editor = this.getSharedPreferences("data", 0).edit();
        editor.remove(downloadSetKey + adID);
        editor.commit();
        int paperId = Integer.parseInt(adID);
        notificationManager.cancel(paperId);
        this.stopCurrentActivity();
      }
    }

	/**
	 * Stores a key and value in the "jump_2_google_params" preferences.
	 */
	public void writeJump2GoogleDownloadParam(String key, String value)
    {
      SharedPreferences.Editor editor = appContext.getSharedPreferences("jump_2_google_params", 0).edit();
      editor.putString(key, value);
      editor.commit();
    }

	/**
	 * The ITask methods below have empty bodies.
	 */
	@Override
	public void run() {
	}

	@Override
	public void create(ITaskListener listener) {
	  
	}

	@Override
	public void exception(TaskException exception) {
	}

	@Override
	public void start() {
	}
	

	@Override
	public void destroy() {
	}

	@Override
	public void cancel() {
	}

	@Override
	public void stop() {
	}

}
