/*
 * Started service that takes a wallpaper request from an Intent, stores the chosen background
 * image, configures a WallpaperAssistant with the request, then returns to the home screen or
 * opens an activity. onCreate records the singleton, computes the default background path and
 * creates the toast handler. onStartCommand handles each request, and onDestroy clears the
 * singleton. Every start, including a failed one, posts a ServiceStopper to the handler to run 20
 * seconds later.
 */
package com.fenrovel.wallpaper.support;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.util.function.PetSetting;

import java.io.File;
import java.io.IOException;

import unnamed.AbstractWallpaperAssistant;
import unnamed.AppUtils;
import unnamed.ProductType;
import unnamed.ServiceStopper;
import unnamed.WallpaperAssistant;
import unnamed.WallpaperAssistantFactory;
import unnamed.AssistantListener;
import unnamed.WallpaperToastHandler;

public class SetWallpaperService extends Service implements AssistantListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null while the service is
	 * not running.
	 */
	private static SetWallpaperService instance = null;
	/**
	 * Computed in onCreate, which Android runs before any onStartCommand, so it is set whenever a
	 * request is handled.
	 */
	private static String defaultBackgroundPath;
	private static String backgroundPathKey = "wallpaper_background_path";
	private static String filePathKey = "wallpaper_file_path";

	private static ILogger logger = LoggerFactory
			.getLogger(SetWallpaperService.class);

	/**
	 * Created in onCreate and used at the end of every onStartCommand to post the delayed stopper.
	 */
	private Handler handler = null;

	public static SetWallpaperService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		ApplicationStatus.onCreated(this);
		String dirSuffix = ProductType.lenovo.isCurrentProduct() ? ProductType
				.getDirSuffix() : ProductType.getDirSuffix();
		// The default path has the form "/sdcard/<suffix>/shared/background.jpg".
		defaultBackgroundPath = "/sdcard/" + dirSuffix
				+ "/shared/background.jpg";
		DatabaseHelper.init(getApplicationContext());
		handler = new WallpaperToastHandler(this);
	}

	@Override
	public void onDestroy() {
		instance = null;
		AppUtils.killIfNotRunning();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.debug("SetWallpaperService onStartCommand()");
		try {
			WallpaperAssistant assistant = WallpaperAssistantFactory.create(true);
			logger.info("assistant is {}", assistant.toString());
			// Defaults to true, is overridden by the "set_wallpaper" extra, and is forced to false
			// later when the action is "edit".
			boolean autoApply = true;
			String paperId = null;
			String backgroundPath = null;
			if (intent != null) {
				paperId = intent.getStringExtra("paperid");
				logger.debug("paperid:{}" + paperId);
				autoApply = intent.getBooleanExtra("set_wallpaper", autoApply);
				backgroundPath = intent.getStringExtra(backgroundPathKey);
				logger.info("backgroundPath is {}", backgroundPath);

				// A missing or empty path extra falls back to the default path.
				if (backgroundPath == null || backgroundPath.length() <= 0) {
					backgroundPath = defaultBackgroundPath;
					logger.debug("backgroundPath use default path {}",
							defaultBackgroundPath);
				}
				String filePath = intent.getStringExtra(filePathKey);
				// When filePath names a file, its directory with a trailing separator becomes the
				// scan path, so "/x/y/a.jpg" gives "/x/y/". The copy into the shared directory is
				// tried whether or not it is a file, and an IOException from it is printed and
				// ignored.
				if (filePath != null) {
					File backgroundFile = new File(filePath);
					if (backgroundFile.isFile()) {
						assistant.setScanPath(backgroundFile.getParent() + File.separator);
					}
					try {
						FileUtils.copyFile(new File(filePath),new File(AbstractWallpaperAssistant.sharedDirSuffix + backgroundFile.getName()));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				backgroundPath = defaultBackgroundPath;
			}

			// The background is read, written through PetSetting, then deleted, so each file is
			// used once. A second start with the same path fails to read, logs the error and
			// carries on with the rest of the request.
			try {
				byte[] background = FileUtils.readBytesFile(backgroundPath);
				logger.info("backgroundPath length:{}", background.length);
				PetSetting.writeDefaultBackGroundBitmap(background);
				logger.info("backgroundPath writeDefaultBackGroundBitmap:{}",
						background.length);
				FileUtils.deleteFile(backgroundPath);
				logger.info("backgroundPath delete:{}", backgroundPath);
			} catch (IOException e) {
				logger.error("SetWallpaperService", e);
			} catch (Exception e) {
				logger.error("SetWallpaperService", e);
			}
			boolean isShowSelrorixWallpaper = AppUtils.isCurrentWallpaper(this);
			
			logger.info("isShowSelrorixWallpaper:{}", isShowSelrorixWallpaper);
			assistant.setListener(this);
			assistant.setWallpaperId(paperId);
			assistant.setAutoApply(autoApply);
			String action = intent.getStringExtra("selrorix_action");
			if ("edit".equals(action)) {
				assistant.setAutoApply(false);
			}
			logger.info("setListener:true");

			// The assistant is started only when this app's wallpaper is current or the
			// product-type check passes. Otherwise it is configured but never started.
			if ((isShowSelrorixWallpaper || ProductType.lenovo.isCurrentProduct())) {
				logger.info("assistant:start");
				assistant.start(this, true);
				logger.info("assistant:finish");
			}
			C2JavaFacade.getInstance().performActionOfClickHomeButton();
			// "edit" opens the wallpaper list for this paper id. Otherwise, when the assistant was
			// not started, the live-wallpaper favourites screen in this package is opened instead.
			if ("edit".equals(action)) {
				Intent activeIntent = new Intent();
				activeIntent.setAction("action.com.selrorix");
				activeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activeIntent.putExtra("uikey", "n_swf_mainview");
				activeIntent
						.putExtra("args", "{view=wallpaperlist;data=personnal;}");
				activeIntent.putExtra("data", "wallpaper");
				activeIntent.putExtra("paper_id", paperId);
				activeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activeIntent.setPackage(getPackageName());
				startActivity(activeIntent);
			} else if (!isShowSelrorixWallpaper && !ProductType.lenovo.isCurrentProduct()) {
				Intent activeIntent = new Intent();
				activeIntent.setAction(Intent.ACTION_MAIN);
				activeIntent.addCategory("android.intent.category.SELRORIX_LIVEWALL");
				activeIntent.setPackage(getPackageName());
				activeIntent.putExtra("uikey", "android_my_favorite");
				activeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(activeIntent);
			}
		} catch (Exception e) {
			// Any exception stops the service at once, but execution still reaches the delayed
			// stopper below.
			stopSelf();
			logger.error("SetWallpaperService:", e);
		}
		// postDelayed takes milliseconds, so the stopper runs 20 seconds after each start command.
		handler.postDelayed(new ServiceStopper(this), 20000L);
		return 2;
	}
}
