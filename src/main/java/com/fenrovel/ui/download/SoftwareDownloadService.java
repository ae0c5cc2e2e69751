/*
 * Runs app downloads as an Android service, keeping one notification per download id and launching
 * the package installer when a download finishes. A start intent without an action is turned into
 * a DownloadTaskInfo, and a DownloadTaskGroup from DownloadTaskManager is given this service, an
 * ITaskListener, whose onRun, onException and onFinish callbacks update the notification and the
 * two id-keyed maps. Pause, resume and cancel arrive as package-prefixed actions. Connectivity
 * changes are compared with a network type saved in the "data" preferences to pause or restart
 * downloads. The number of active groups is also stored there for SoftDownloadBroadcastReceiver,
 * and several paths kill the process once no downloads remain.
 */
package com.fenrovel.ui.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.phone.util.PhoneSystemStatus.PROCESS_TYPE;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.DownloadServiceHandler;
import unnamed.DownloadTaskInfo;
import unnamed.LauncherGuard;
import unnamed.NetworkType;

public class SoftwareDownloadService extends Service implements ITaskListener {
	private Handler handler;
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Set at the end of onCreate, so getInstance returns null until a service instance has been
	 * created.
	 */
	private static SoftwareDownloadService instance;
	private static ILogger classLogger = LoggerFactory.getLogger(SoftwareDownloadService.class);
	/**
	 * Key for the number of active download groups in the "data" preferences;
	 * SoftDownloadBroadcastReceiver reads the same key to decide whether to forward connectivity
	 * changes.
	 */
	public static String AD_DOWNLOAD_NUMBER_KEY = "com.selrorix.downloadnumber.key";
	private String defaultSoftwareName;
	private String pauseText;
	private String netErrorText;
	private String downloadingText;
	private String alreadyPausedText;

	/**
	 * These four hold only suffixes until onCreate prefixes them with the package name; the
	 * prefixed values are what onStartCommand compares against and what the notification intents
	 * carry.
	 */
	public String DOWNLOAD_START = ".download.DOWNLOAD_START";
	public String DOWNLOAD_PAUSE = ".download.DOWNLOAD_PAUSE";
	public String DOWNLOAD_COMPLETE = ".download.DOWNLOAD_COMPLETE";
	public String DOWNLOAD_CANCEL = ".download.DOWNLOAD_CANCEL";
	/**
	 * The set key is removed with a download id appended; the id key is removed as is in
	 * onDestroy.
	 */
	private static String downloadSetKeyPrefix = "com.selrorix.downloadset.key";
	private static String downloadIdKeyPrefix = "com.selrorix.downloadid.key";

	/**
	 * Message ids posted to handler; dispatchMessage maps each of the three to pauseAllOnNetError.
	 */
	private static int msgNetCheck = 990;
	private static int msgNetWifi = 991;
	private static int msgNetGprs = 992;
	private String netErrorKey = "download_network_error";
	private String showInstallKey = "show_install";

	private boolean richNotificationSupported;
	/**
	 * Preference keys for the last seen network type, stored as a NetworkType name, and for
	 * whether that value has been seeded yet; onStartCommand compares against them to set
	 * netChanged.
	 */
	private String netConnectStateKey = "net_connect_state";
	private String firstNetStateInitKey = "first_initalized_net_connect_state";
	private boolean netChanged;
	/**
	 * Milliseconds a lost connection may last before msgNetCheck fires and pauses everything.
	 */
	private int netCheckDelay = 5000;

	private String gprsReadyText;
	private String wifiReadyText;

	private ILogger logger = LoggerFactory.getLogger(SoftwareDownloadService.class);

	/**
	 * Both maps use the download id string as key. Groups are removed on exception, finish and
	 * cancel, while infos survive a pause or an exception so a download can be restarted from
	 * them; downloadGroups.size() is the count that saveDownloadCount persists.
	 */
	private Map downloadGroups = new HashMap();// 把softwareID和taskGroup关联起来
	private Map downloadInfos = new HashMap();// 把downloadTask相关的信息放到DownloadInfo里，把softwareID和downloadInfo关联起来

	/**
	 * Reverse lookup by linear scan using equals; returns null when the group is no longer in
	 * downloadGroups.
	 */
	private String getIdByGroup(DownloadTaskGroup group) {
		for (Iterator iterator = downloadGroups.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (((DownloadTaskGroup) entry.getValue()).equals(group)) {
				return (String) entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Builds a new DownloadTaskInfo from the extras and stores it under the id, replacing any
	 * earlier info for that id. The intent must carry extras, since getExtras() is dereferenced
	 * directly.
	 */
	private DownloadTaskInfo createDownloadInfo(Intent intent) { // 就收到了所有相关的信息，放到了downloadinfo
		String icon_path = (String) intent.getExtras().get("download_soft_ware_icon_path");
		String software_id = (String) intent.getExtras().get("download_soft_ware_ID");
		String software_uri = (String) intent.getExtras().get("download_soft_ware_uri");
		String software_name = (String) intent.getExtras().get("download_soft_ware_name");
		String software_path = (String) intent.getExtras().get("apkdown/");
		String software_size = (String) intent.getExtras().get("download_soft_ware_size");
		String software_package = (String) intent.getExtras().get("download_soft_ware_pkg");
		String software_percent = (String) intent.getExtras().get("download_soft_ware_percent");
		String software_pause_without_wifi = (String) intent.getExtras().get(
				"download_soft_ware_pause_without_wifi");
		// Without an explicit path the file goes under "apkdown/" plus the package extra, e.g.
		// package "a.b" gives "apkdown/a.b".
		if (software_path == null) {
			software_path = "apkdown/" + software_package;
		}
		DownloadTaskInfo taskInfo = new DownloadTaskInfo(this, icon_path, software_id, software_uri,
				software_name, software_package, software_path, software_size, software_percent,
				software_pause_without_wifi);
		downloadInfos.put(software_id, taskInfo);
		return taskInfo;
	}

	/**
	 * Pauses every known download with the network-status wording, or kills the process when no
	 * download info is held at all.
	 */
	private void pauseAllOnNetError() {
		logger.debug("twtw:pauseAllDownloadTaskWithErrorNet");
		if (downloadInfos.entrySet().size() <= 0) {
			logger.debug("twtw:pauseAllDownloadTaskWithErrorNet,killProcess");
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			for (Iterator iterator = downloadInfos.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				pauseCurrentDownloadService(null, (String) entry.getKey(), true);
			}
		}
	}

	/**
	 * commit writes synchronously, so the count is stored by the time this returns.
	 */
	private void saveDownloadCount(int size) {
		SharedPreferences preferences = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(AD_DOWNLOAD_NUMBER_KEY, size);
		editor.commit();
	}

	/**
	 * Pairs each field with an extra key, which shows what the rest of the class takes each field
	 * to hold: sourceUrl the size in bytes, flag the percent, extra the pause-without-wifi switch,
	 * title the icon path, packageName the download path.
	 */
	private static void putDownloadInfoExtras(Intent paramIntent, DownloadTaskInfo taskInfo) {
		paramIntent.putExtra("apkdown/", taskInfo.packageName);
		paramIntent.putExtra("download_soft_ware_uri", taskInfo.appId);
		paramIntent.putExtra("download_soft_ware_size", taskInfo.sourceUrl);
		paramIntent.putExtra("download_soft_ware_name", taskInfo.appName);
		paramIntent.putExtra("download_soft_ware_ID", taskInfo.subtitle);
		paramIntent.putExtra("download_soft_ware_icon_path", taskInfo.title);
		paramIntent.putExtra("download_soft_ware_pkg", taskInfo.iconUrl);
		paramIntent.putExtra("download_soft_ware_percent", taskInfo.flag);
		paramIntent.putExtra("download_soft_ware_pause_without_wifi", taskInfo.extra);
	}

	/**
	 * All three message ids end in the same pause of every download; any other id does nothing.
	 */
	public static void dispatchMessage(SoftwareDownloadService service, Message message) {
		int msgId = message.what;
		if (msgId == msgNetCheck) {
			service.pauseAllOnNetError();
		}
		if (msgId == msgNetGprs) {
			service.pauseAllOnNetError();
		}
		if (msgId == msgNetWifi) {
			service.pauseAllOnNetError();
		}
	}

	private void showNotification(String paramString1, String paramString2,
			RemoteViews paramRemoteViews) {
		showNotificationState(paramString1, paramString2, paramRemoteViews, false);
	}

	/**
	 * Builds a fresh Notification each time and posts it under the id parsed from paramString2, so
	 * every update replaces the previous one for that download; the id must be a decimal integer
	 * string or parseInt throws. Ticker text is set only when a name is given, so progress
	 * updates, which pass null, have none.
	 */
	private void showNotificationState(String paramString1, String paramString2,
			RemoteViews paramRemoteViews, boolean isPause) {
		this.notification = new Notification();
		if (paramString1 != null) {
			if (isPause) {
				this.notification.tickerText = (paramString1 + this.alreadyPausedText);
			} else {
				this.notification.tickerText = (paramString1 + this.downloadingText);
			}
		}
		// Tapping opens FenrovelActivity with the download id. The same number is the
		// PendingIntent request code, so each download keeps its own intent, and
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		Intent intent = new Intent(this, FenrovelActivity.class);
		intent.putExtra("uikey", "android_open_ad");
		intent.putExtra("download_soft_ware_ID", paramString2);
		PendingIntent localPendingIntent = PendingIntent.getActivity(this, Integer
				.parseInt(paramString2), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		this.notification.icon = android.R.drawable.stat_sys_download;
		// FLAG_NO_CLEAR keeps the user from clearing the notification; it disappears only through
		// notificationManager.cancel.
		this.notification.flags = Notification.FLAG_NO_CLEAR;
		this.notification.when = System.currentTimeMillis();
		this.notification.contentIntent = localPendingIntent;
		this.notification.contentView = paramRemoteViews;
		int nitification_id = Integer.parseInt(paramString2);
		if (isPause) {
			logger.debug("zhang-san-------------nitification_id(pause)" + nitification_id);
		} else {
			logger.debug("zhang-san-------------nitification_id" + nitification_id);
		}

		this.notificationManager.notify(nitification_id, this.notification);
	}

	/**
	 * No active network and any type other than mobile or Wi-Fi both yield NOT_NET.
	 */
	private NetworkType getCurrentNetType() {
		ConnectivityManager cm = (ConnectivityManager) SoftwareDownloadService.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return NetworkType.NOT_NET;
		} else {
			int netTypeId = info.getType();
			if (netTypeId == ConnectivityManager.TYPE_MOBILE) {
				return NetworkType.NET_GPRS;
			} else if (netTypeId == ConnectivityManager.TYPE_WIFI) {
				return NetworkType.NET_WIFI;
			}
		}
		return NetworkType.NOT_NET;
	}

	// 和pause类似。startCurrentDownloadService-----startDownloadSoftWare
	private void startDownloadSoftWare(final Intent paramIntent) {
		logger.debug("zhang-san --------- service startDownloadSoftWare() intent:" + paramIntent);
		DownloadTaskInfo taskInfo = createDownloadInfo(paramIntent);// 拿到DownloadInfo
		final DownloadTaskData downloadTaskData = new DownloadTaskData();
		FileData fileData = new FileData();
		fileData.setUrl(taskInfo.appId);
		fileData.setPath(taskInfo.packageName);
		downloadTaskData.setFileData(fileData);
		String paramId = (String) paramIntent.getExtras().get("download_soft_ware_ID");
		// Returns the info createDownloadInfo just stored, since both read the same ID extra.
		DownloadTaskInfo myTaskInfo = (DownloadTaskInfo) downloadInfos.get(paramId);
		// While running, tapping the progress area broadcasts DOWNLOAD_PAUSE with the info extras
		// to SoftDownloadBroadcastReceiver; the numeric id as request code keeps one PendingIntent
		// per download.
		Intent intent = new Intent(this, SoftDownloadBroadcastReceiver.class);
		intent.setAction(this.DOWNLOAD_PAUSE);
		putDownloadInfoExtras(intent, myTaskInfo);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer
				.parseInt(paramId), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String title = (String) paramIntent.getExtras().get("download_soft_ware_name");// 广播过来的名字

		// The group is put into downloadGroups before create and start, so getIdByGroup can
		// already resolve it when the listener callbacks arrive.
		final DownloadTaskGroup taskGroup = DownloadTaskManager.getManager()
				.addTask(downloadTaskData);
		taskGroup.setType(DownloadTaskGroup.Type.ad);
		taskGroup.setId(paramId);
		downloadGroups.put(paramId, taskGroup);
		taskGroup.create(this);

		taskGroup.start();
		// Stored after the put, so the count includes this download.
		saveDownloadCount(downloadGroups.size());

		RemoteViews remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.download_notification_layout);
		String download_ID = (String) paramIntent.getExtras().get("download_soft_ware_ID");
		String download_name = (String) paramIntent.getExtras().get("download_soft_ware_name");
		if (download_name != null) {
			remoteViews.setTextViewText(R.id.download_notification_software_name, download_name);
		} else {
			remoteViews.setTextViewText(R.id.download_notification_software_name,
					this.defaultSoftwareName);
		}

		// Example: size "2097152" and percent "30" give 2048K total and (int)(2048 * 0.30) = 614,
		// shown as "614K / 2048K". flag must hold an integer whenever a size is present.
		String sfSize = ((DownloadTaskInfo) downloadInfos.get(download_ID)).sourceUrl;
		if (sfSize != null) {
			int sfSize2 = Integer.parseInt(sfSize);// byte
			int percent = Integer.parseInt(myTaskInfo.flag);
			int sfSize3 = sfSize2 / 1024;
			int spSize = (int) (sfSize3 * (percent / 100.0F));
			String spSize2 = spSize + "K / " + sfSize3 + "K";
			remoteViews.setProgressBar(
					R.id.download_notilfication_progressbar, 100, percent, false);
			remoteViews.setTextViewText(R.id.download_notilfication_size, spSize2);
		} else {
			remoteViews.setTextViewText(R.id.download_notilfication_size, this.downloadingText);
		}
		// decodeFile returns null when no readable image is found, and the layout's own image then
		// stays.
		String path = FileUtils.getLocalPath((String) paramIntent.getExtras().get(
				"download_soft_ware_icon_path"));// 这个path是广播过来的
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.download_notificarion_Image, bitmap);
		}

		// Shows the running bar and hides the paused one, the reverse of
		// pauseCurrentDownloadService.
		remoteViews.setViewVisibility(R.id.download_notilfication_progressbar_pause, View.GONE);

		remoteViews.setViewVisibility(R.id.download_notilfication_progressbar, View.VISIBLE);
		remoteViews.setOnClickPendingIntent(R.id.notification_progressbar_linearlayout,
				pendingIntent);

		this.showNotification(title, paramId, remoteViews);
		// Only the string "true", ignoring case, turns this on. When on and the device is not on
		// Wi-Fi, the new download is paused right away, which replaces this notification with the
		// paused one.
		boolean isPasueWithoutWifi = Boolean.parseBoolean(myTaskInfo.extra);
		if (isPasueWithoutWifi) {
			NetworkType currentNetType = this.getCurrentNetType();
			if (!NetworkType.NET_WIFI.equals(currentNetType)) {
				this.pauseCurrentDownloadService(paramIntent, paramId, false);
			}
		}
	}

	public static SoftwareDownloadService getInstance() {
		classLogger.debug("SoftwareDownloadService getInstance:" + instance);
		return instance;
	}

	/**
	 * Losing the connection only schedules msgNetCheck after netCheckDelay, so a short drop pauses
	 * nothing. If a connection returns while that check is still pending, the check is dropped:
	 * mobile posts msgNetGprs and Wi-Fi restarts every stored download. With no pending check,
	 * mobile or Wi-Fi posts its own message.
	 */
	public void currentNetTypeChanged() {
		logger.debug("twtw:currentNetTypeChanged1");
		NetworkType currentNetType = getCurrentNetType();
		if ((currentNetType == null) || (currentNetType.equals(NetworkType.NOT_NET))) {
			handler.sendEmptyMessageDelayed(msgNetCheck, Long.valueOf(netCheckDelay));
		} else {
			if (handler.hasMessages(msgNetCheck)) {
				handler.removeMessages(msgNetCheck);
				if (currentNetType.equals(NetworkType.NET_GPRS)) {
					handler.sendEmptyMessage(msgNetGprs);
					logger.debug("twtw:currentNetTypeChanged2");
				} else {
					logger.debug("twtw:currentNetTypeChanged3");
					logger.debug("twtw:startAllDownloadTaskFromPause");
					// Restarting needs stored infos; with none the process is killed.
					if (downloadInfos.entrySet().size() <= 0) {
						logger.debug("twtw:startAllDownloadTaskFromPause,killProcess");
						android.os.Process.killProcess(android.os.Process.myPid());
					} else {
						for (Iterator iterator = downloadInfos.entrySet().iterator(); iterator
								.hasNext();) {
							Map.Entry entry = (Map.Entry) iterator.next();
							DownloadTaskInfo taskInfo = (DownloadTaskInfo) entry.getValue();
							// An intent without action is rebuilt from each stored info and passed
							// to startDownloadSoftWare, which creates a new task group under the
							// same id.
							Intent intent = new Intent();
							putDownloadInfoExtras(intent, taskInfo);
							startDownloadSoftWare(intent);
						}
					}
				}
			} else {
				if (currentNetType.equals(NetworkType.NET_GPRS)) {
					handler.sendEmptyMessage(msgNetGprs);
				}
				if (currentNetType.equals(NetworkType.NET_WIFI)) {
					handler.sendEmptyMessage(msgNetWifi);
				}
			}
		}
	}

	@Override
	public IBinder onBind(final Intent paramIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FenrovelActivity.appInitalize(this.getApplicationContext(), PROCESS_TYPE.unknown);

		defaultSoftwareName = this.getResources().getString(R.string.software);
		pauseText = this.getResources().getString(R.string.pause);
		netErrorText = this.getResources().getString(R.string.neterror);
		gprsReadyText = this.getResources().getString(R.string.netreadygprs);
		wifiReadyText = this.getResources().getString(R.string.netreadywifi);
		downloadingText = this.getResources().getString(R.string.is_downloading);
		alreadyPausedText = this.getResources().getString(R.string.already_pause);

		logger.debug("zhang-san --------- service oncreat()");
		this.notificationManager = ((NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// Prefixing happens once per instance because the fields start as bare suffixes; the
		// prefixed values are compared in onStartCommand.
		String localName = SoftwareDownloadService.this.getPackageName();
		this.DOWNLOAD_START = (localName + this.DOWNLOAD_START);
		this.DOWNLOAD_PAUSE = (localName + this.DOWNLOAD_PAUSE);
		this.DOWNLOAD_COMPLETE = (localName + this.DOWNLOAD_COMPLETE);
		this.DOWNLOAD_CANCEL = (localName + this.DOWNLOAD_CANCEL);
		// The handler runs on the main looper, and instance is published last, after the other
		// fields are set.
		this.handler = new DownloadServiceHandler(this, getMainLooper());
		instance = this;
	}

	@Override
	public void onDestroy() {
		// Only when no download groups remain is the stored count reset to 0, which stops the
		// receiver from forwarding connectivity changes, and the id key removed.
		if (downloadGroups.size() == 0) {
			logger.debug("zhang-san------------------download service no target");
			SharedPreferences preferences = SoftwareDownloadService.this.getSharedPreferences(
					"data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(SoftwareDownloadService.AD_DOWNLOAD_NUMBER_KEY, 0);
			editor.commit();
			SharedPreferences preferences2 = SoftwareDownloadService.this.getSharedPreferences(
					"data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = preferences2.edit();
			editor2.remove(downloadIdKeyPrefix);
			editor2.commit();
		}
		super.onDestroy();
	}

	/**
	 * A failed download gets the paused notification with its size text, not the network wording,
	 * and loses its group, but its info stays in downloadInfos so it can be started again; a group
	 * not found in downloadGroups is ignored.
	 */
	public void onException(DownloadTaskGroup paramDownloadTaskGroup, TaskException paramException) {
		String id = getIdByGroup(paramDownloadTaskGroup);
		if (id != null) {
			pauseCurrentDownloadService(null, id, false);
			downloadGroups.remove(id);
			saveDownloadCount(downloadGroups.size());
		}
	}

	/**
	 * The untyped ITaskListener callbacks cast to DownloadTaskGroup and delegate; any other
	 * argument type throws ClassCastException.
	 */
	@Override
	public void onException(Object paramT, TaskException paramException) {
		onException((DownloadTaskGroup) paramT, paramException);

	}

	/**
	 * The info lookup must come before the map removals because it supplies the file path. Order:
	 * cancel the notification, launch the installer, forget the id in both maps and in
	 * preferences, then stopCurrentService, which kills the process if no groups remain.
	 */
	public void onFinish(DownloadTaskGroup taskGroup) {
		Intent insatllIntent = new Intent();
		String id = taskGroup.getId();
		this.notificationManager.cancel(Integer.parseInt(id));
		String appPath = ((DownloadTaskInfo) downloadInfos.get(id)).packageName;
		String path = FileUtils.getLocalPath(appPath);
		File f = new File(path);
		// ACTION_VIEW with the apk MIME type hands the file to the system package installer;
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
		insatllIntent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
		insatllIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		insatllIntent.setAction("android.intent.action.VIEW");
		startActivity(insatllIntent);
		downloadGroups.remove(id);
		downloadInfos.remove(id);
		SharedPreferences preferences = SoftwareDownloadService.this.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(downloadSetKeyPrefix + id);
		editor.commit();
		stopCurrentService();
	}

	@Override
	public void onFinish(Object paramT) {
		onFinish((DownloadTaskGroup) paramT);

	}

	/**
	 * Progress from the group is pushed to the notification under the id getIdByGroup finds.
	 */
	public void onRun(DownloadTaskGroup targetT) {
		int percent = targetT.getPercent();
		logger.debug("zhang-san --------- service onRun() percent:" + percent);
		setCurrentDownloadPercent(percent, getIdByGroup(targetT));
	}

	@Override
	public void onRun(Object paramT) {
		onRun((DownloadTaskGroup) paramT);

	}

	/**
	 * Nothing to do here; startDownloadSoftWare has already posted the notification.
	 */
	public void onStart(DownloadTaskGroup paramT) {
	}

	@Override
	public void onStart(Object paramT) {
		onStart((DownloadTaskGroup) paramT);
	}

	/**
	 * Each start first refreshes the stored network type and netChanged, then dispatches on the
	 * action. An active exit flag or a null intent kills the process instead.
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		int result = -1;
		logger.debug("zhang-san --------- service onStartCommand() intent:" + intent);

		if (LauncherGuard.exitFlag.isActive()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (intent == null) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			int javaVersion = Build.VERSION.SDK_INT;
			classLogger.debug("zhang-san----------android_sdk_version:" + javaVersion);
			if (javaVersion >= 11) {
				richNotificationSupported = true;
			} else {
				richNotificationSupported = false;
			}
			android.net.ConnectivityManager manager = (android.net.ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			android.content.SharedPreferences.Editor netStateEditor = this.getSharedPreferences(
					"data", Context.MODE_PRIVATE).edit();
			SharedPreferences netPreferences = this.getSharedPreferences("data",
					Context.MODE_PRIVATE);
			// The stored type defaults to NOT_NET's name and is read before the first-run write
			// below, so on the very first start the comparison is against NOT_NET: starting on
			// Wi-Fi gives netChanged true.
			String userSetNetState = netPreferences.getString(netConnectStateKey,
					NetworkType.NOT_NET.name());
			boolean isFirstNetStateInit = netPreferences.getBoolean(firstNetStateInitKey, true);

			// Seeds the stored type with the current one once; the branches below may overwrite it
			// within the same edit.
			if (isFirstNetStateInit) {
				netStateEditor.putString(netConnectStateKey, getCurrentNetType().name());
				netStateEditor.putBoolean(firstNetStateInitKey, false);
			}
			// Each branch sets netChanged only when the current type differs from the stored one,
			// and then stores the new type; a type other than mobile or Wi-Fi counts as NOT_NET,
			// as in getCurrentNetType.
			if (networkInfo == null) {
				if (!userSetNetState.equals(NetworkType.NOT_NET.name())) {
					netChanged = true;
					netStateEditor.putString(netConnectStateKey, NetworkType.NOT_NET.name());
				} else {
					netChanged = false;
				}
			} else {
				int netTypeId = networkInfo.getType();
				if (netTypeId == ConnectivityManager.TYPE_MOBILE) {
					if (!userSetNetState.equals(NetworkType.NET_GPRS.name())) {
						netChanged = true;
						netStateEditor.putString(netConnectStateKey, NetworkType.NET_GPRS.name());
					} else {
						netChanged = false;
					}
				} else if (netTypeId == ConnectivityManager.TYPE_WIFI) {
					if (!userSetNetState.equals(NetworkType.NET_WIFI.name())) {
						netChanged = true;
						netStateEditor.putString(netConnectStateKey, NetworkType.NET_WIFI.name());
					} else {
						netChanged = false;
					}
				} else {
					if (!userSetNetState.equals(NetworkType.NOT_NET.name())) {
						netChanged = true;
						netStateEditor.putString(netConnectStateKey, NetworkType.NOT_NET.name());
					} else {
						netChanged = false;
					}
				}
			}
			// One commit writes the first-run values and any new type together.
			netStateEditor.commit();
			String action = intent.getAction();
			// An intent without an action is a fresh download request.
			if (action == null) {
				startDownloadSoftWare(intent);
			}
			if (this.DOWNLOAD_PAUSE.equals(action)) {
				pauseCurrentDownloadService(intent, (String) intent.getExtras().get(
						"download_soft_ware_ID"), false);
			}
			if (this.DOWNLOAD_START.equals(action)) {
				startCurrentDownloadService(intent);
			}
			if (this.DOWNLOAD_CANCEL.equals(action)) {
				stopCurrentDownloadService((String) intent.getExtras().get("download_soft_ware_ID"));
			}
			// On a connectivity broadcast whose type matches the stored one, the process is
			// killed.
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
				if (netChanged) {
					currentNetTypeChanged();
				} else {
					logger.debug("twtw:killprocess");
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
			result = super.onStartCommand(intent, flags, startId);
		}
		return result;
	}

	/**
	 * Looks up the group and info by id; with no info the intent supplies it, and with neither the
	 * call returns without effect. The paused notification reuses the id, replacing the running
	 * one, and its tap broadcasts DOWNLOAD_START with the info extras. The group is then canceled
	 * but stays in downloadGroups.
	 */
	public void pauseCurrentDownloadService(Intent paramIntent, String paramId, boolean isNetError) {
		logger.debug("zhang-san --------- service pauseCurrentDownloadService() ID:" + paramId);
		DownloadTaskGroup taskGroup = (DownloadTaskGroup) downloadGroups.get(paramId);
		DownloadTaskInfo taskInfo = (DownloadTaskInfo) downloadInfos.get(paramId);

		if ((taskInfo == null) && (paramIntent != null)) {
			taskInfo = createDownloadInfo(paramIntent);
		} else if ((taskInfo == null) && (paramIntent == null)) {
			return;
		}

		String title = taskInfo.appName;// 软件的名字从download taskinfo来
		Intent intent = new Intent(this, SoftDownloadBroadcastReceiver.class);
		intent.setAction(this.DOWNLOAD_START);
		putDownloadInfoExtras(intent, taskInfo);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer
				.parseInt(paramId), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.download_notification_layout);

		if (title != null) {
			remoteViews.setTextViewText(R.id.download_notification_software_name, title
					+ this.pauseText);// 软件名称
		} else {
			remoteViews.setTextViewText(R.id.download_notification_software_name,
					this.defaultSoftwareName + this.pauseText);// 软件名称
		}

		String appIcon = taskInfo.title;// icon图片路径
		String path = FileUtils.getLocalPath(appIcon);
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.download_notificarion_Image, bitmap);
		}
		remoteViews.setOnClickPendingIntent(R.id.notification_progressbar_linearlayout,
				pendingIntent);

		remoteViews.setViewVisibility(R.id.download_notilfication_progressbar_pause, View.VISIBLE);

		remoteViews.setViewVisibility(R.id.download_notilfication_progressbar, View.GONE);
		// The paused bar shows the last percent kept in flag, which setCurrentDownloadPercent
		// updates.
		remoteViews.setProgressBar(
				R.id.download_notilfication_progressbar_pause, 100, Integer
						.parseInt(taskInfo.flag), false);

		// For network pauses the size line shows status text chosen by the current connection:
		// ready on mobile, ready on Wi-Fi, or network error.
		if (isNetError) {
			NetworkType currentNetType = getCurrentNetType();
			if (NetworkType.NET_GPRS.equals(currentNetType)) {
				remoteViews.setTextViewText(R.id.download_notilfication_size, this.gprsReadyText);
			} else if (NetworkType.NET_WIFI.equals(currentNetType)) {
				remoteViews.setTextViewText(R.id.download_notilfication_size, this.wifiReadyText);
			} else {
				logger.debug("zhang-san-----------------------UADataStatistics:"
						+ this.netErrorKey);
				remoteViews.setTextViewText(R.id.download_notilfication_size, this.netErrorText);
			}
		} else {
			String str3 = taskInfo.sourceUrl;
			if (str3 != null) {
				// Same arithmetic as in startDownloadSoftWare: "2097152" bytes at 30 percent shows
				// "614K / 2048K".
				int nSize = Integer.parseInt(str3);// byte.
				int percent = Integer.parseInt(taskInfo.flag);
				int i = nSize / 1024;
				int j = (int) (i * (percent / 100.0F));

				remoteViews.setTextViewText(R.id.download_notilfication_size, j + "K / " + i
						+ "K");

			} else {
				remoteViews.setTextViewText(R.id.download_notilfication_size, this.alreadyPausedText);
			}
		}
		Intent localIntent2 = new Intent(this, SoftDownloadBroadcastReceiver.class);// 取消按钮
		localIntent2.setAction(this.DOWNLOAD_CANCEL);
		localIntent2.putExtra("download_soft_ware_ID", paramId);
		PendingIntent.getBroadcast(this, Integer
				.parseInt(paramId), localIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		showNotificationState(title, paramId, remoteViews, true);
		// The cancel comes after the paused notification is posted; a null group, as when the info
		// was just built from the intent, is skipped.
		if (taskGroup != null) {
			taskGroup.cancel();// 这里暂停真正执行下载的taskGroup
		}
	}

	// 更新下载进度通知
	public void setCurrentDownloadPercent(int percent, String paramId) {
		// Only a rise in percent redraws: with "40" stored, a callback of 40 does nothing, while
		// 41 redraws and stores "41" in flag. The id must map to an info and be numeric.
		classLogger.debug("zhang-san-------------setCurrentDownloadPercent()_percent" + percent);
		// An implicit broadcast carrying the prefixed DOWNLOAD_PAUSE action and the info extras,
		// attached to the progress area.
		Intent intent = new Intent(this.DOWNLOAD_PAUSE);
		DownloadTaskInfo myTaskInfo = (DownloadTaskInfo) downloadInfos.get(paramId);
		putDownloadInfoExtras(intent, myTaskInfo);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer
				.parseInt(paramId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.download_notification_layout);
		remoteViews.setOnClickPendingIntent(R.id.notification_progressbar_linearlayout,
				pendingIntent);
		remoteViews.setViewVisibility(R.id.download_notilfication_progressbar_pause, View.GONE);
		remoteViews.setViewVisibility(R.id.download_notilfication_progressbar, View.VISIBLE);
		String path = FileUtils.getLocalPath(myTaskInfo.title);// title是icon
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.download_notificarion_Image, bitmap);
		}
		String appName = myTaskInfo.appName;// 下载提示条上面的软件名称
		if (appName != null) {
			remoteViews.setTextViewText(R.id.download_notification_software_name, appName);
		} else {
			remoteViews.setTextViewText(R.id.download_notification_software_name,
					this.defaultSoftwareName);
		}
		int myPercent = Integer.parseInt(myTaskInfo.flag);
		if (percent > myPercent) {
			remoteViews.setProgressBar(
					R.id.download_notilfication_progressbar, 100, percent, false);
			myTaskInfo.flag = String.valueOf(percent);// 最新的percent写回到taskinfo
			String str3 = myTaskInfo.sourceUrl;// 获得总的文件大小
			if (str3 != null) {
				int sfSize = Integer.parseInt(str3);// 大小
				int spSize = sfSize / 1024;
				int i = (int) (spSize * (percent / 100.0F));
				remoteViews.setTextViewText(R.id.download_notilfication_size, i + "K / " + spSize
						+ "K");
			} else {
				remoteViews.setTextViewText(R.id.download_notilfication_size, this.downloadingText);
			}

			// A null name leaves the ticker unset on progress updates.
			showNotification(null, paramId, remoteViews);
		}
	}

	// startDownloadSoftWare是真正下载的地方，startCurrentDownloadService负责检测网络状况
	public void startCurrentDownloadService(final Intent paramIntent) {
		// No network starts nothing. On mobile, pause-without-wifi is forced to "false" so
		// startDownloadSoftWare does not pause the download again at once; on Wi-Fi the intent's
		// own setting is kept.
		if (!NetworkType.NOT_NET.equals(this.getCurrentNetType())) {
			if (!NetworkType.NET_WIFI.equals(this.getCurrentNetType())) {
				paramIntent.putExtra("download_soft_ware_pause_without_wifi", "false");// 非wifi状态下下载
			}
			this.startDownloadSoftWare(paramIntent);
		}
	}

	public void stopCurrentDownloadService(String paramId) {
		logger.debug("zhang-san --------- service download stop ");
		stopCurrentService(paramId);
	}

	/**
	 * Persists the current group count and kills the whole process when it is zero; otherwise the
	 * service keeps running.
	 */
	public void stopCurrentService() {
		logger.debug("zhang-san------------------service stop");
		saveDownloadCount(downloadGroups.size());
		if (downloadGroups.size() == 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Cancels and forgets one download: group, info, persisted set key and notification, then
	 * stopCurrentService, which may end the process. A non-numeric id makes parseInt throw after
	 * the maps and preferences have already changed.
	 */
	public void stopCurrentService(String paramId) {
		if (this != null) {
			DownloadTaskGroup taskGroup = (DownloadTaskGroup) downloadGroups.remove(paramId);
			if (taskGroup != null) {
				taskGroup.cancel();
			}
			downloadInfos.remove(paramId);
			SharedPreferences preferences = SoftwareDownloadService.this.getSharedPreferences(
					"data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(downloadSetKeyPrefix + paramId);
			editor.commit();
			int notificationId = Integer.parseInt(paramId);
			notificationManager.cancel(notificationId);
			stopCurrentService();
		}
	}
}
