/*
 * Base for the app's screens that tracks, across all instances, whether any of them is alive, and
 * carries the wallpaper-setting flow. setWallpaper re-reads the record from the database, rejects
 * missing or resource_packet entries, and passes a static one-at-a-time gate before it picks a
 * path. When the selrorix wallpaper is not active, it stores the id as current and may post an
 * alert runnable on the main-thread handler. Otherwise it toasts and sends a "flash-" or "add:"
 * command through the IPC service, or as a broadcast when the service is null. initView binds the
 * title bar and toast views and moves the state from init to show.
 */
package com.fenrovel.ui.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.SelrorixRootActivity;
import com.selrorix.ipc.FenrovelIPCServiceImpl;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AlertInfo;
import unnamed.AppUtils;
import unnamed.BackButtonListener;
import unnamed.HintViewController;
import unnamed.LiveWallpaperPickerLauncher;
import unnamed.LoadState;
import unnamed.ScrollablePage;
import unnamed.ActivitySetWallpaperRunnable;
import unnamed.VersionFileWriter;

@SuppressWarnings(value = { "deprecation" })
public abstract class BaseActivity extends SelrorixRootActivity implements
		ScrollablePage {
	// Gate shared by every instance: setWallpaper takes it with compareAndSet(true, false), so a
	// request that arrives while it is false is only logged; resumeSetWallpaperFlag or the reset
	// branches in setWallpaper reopen it.
	private static AtomicBoolean canSetWallpaper = new AtomicBoolean(true);
	protected static long timestamp = 0;
	// static flag set on create, start and resume, and cleared in onDestroy of the last live
	// instance; compareAndSet keeps repeated lifecycle calls harmless
	private static AtomicBoolean showing = new AtomicBoolean(false);
	// Count of instances between onCreate and onDestroy; showing is cleared only when this drops
	// to zero or below.
	private static final AtomicInteger liveInstances = new AtomicInteger(0);
	private static final ILogger baseActivityLogger = LoggerFactory
			.getLogger(BaseActivity.class);
	protected TextView titleText;
	protected ImageView titleImage;
	public View titleBackButton;
	// Holds init from onCreate until initView sets show; setWallpaperAuto shows its toast only in
	// show.
	private LoadState state;
	public FenrovelIPCServiceImpl ipcService;
	private boolean active = false;
	private HintViewController toastAnimation;
	// Created in onCreate on the main looper, so runnables posted from any thread run on the UI
	// thread; it is null before onCreate.
	private Handler wallpaperHandler;
	private TextView toastText;
	private View toastBackLayout;
	protected boolean goingBack = false;
	protected long idleTimeout = 300000;

	public static boolean isShowing() {
		return showing.get();
	}

	public static void resumeSetWallpaperFlag() {
		canSetWallpaper.set(true);
	}

	// setWallpaper passes an id as WallpaperName. If a home launcher is the top task, the id is
	// sent as "add:<id>"; otherwise it may toast and goes through freshWallpaper, which sends
	// "flash-<id>". On both paths the gate is reopened at the end.
	public final void setWallpaperAuto(FenrovelIPCServiceImpl ipcService,
			String WallpaperName, String Name) {
		baseActivityLogger.debug("set wallpaper:wallpaper show-set wallpaper with selrorix wallpaper is show !!!!");
		Intent intent = new Intent(
				"com.selrorix.foreground.invoke.wallpaper.when.ipc.is.error");
		boolean currentWallpaperShow = isDesktopShownNow();
		if (currentWallpaperShow) {
			baseActivityLogger.debug("set wallpaper:not toast set!!!");
			// A null service falls back to a broadcast that carries the same payload in the "data"
			// extra.
			if (ipcService == null) {
				intent.putExtra("data", "add:" + WallpaperName);
				sendBroadcast(intent);
				baseActivityLogger.debug("ipc is error,use broadcast1 ");
			} else {
				ipcService.invokeClient("add:" + WallpaperName);
			}
		} else {
			baseActivityLogger.debug("set wallpaper:innerview state - "
					+ getState().toString());
			// The toast needs the views bound by initView, so it is skipped while the state is
			// still init.
			if (getState() == LoadState.show) {
				toast(String.format(getString(R.string.set_wallpaper_success),
						Name));
			}
			freshWallpaper(ipcService, WallpaperName);

		}
		resumeSetWallpaperFlag();
	}

	// Does nothing when wallpaperHandler is null, that is, before onCreate; the launch runs later
	// on the main thread, not inside this call.
	public final void showLiveWallpaperPicker(final int fromDetails) {
		if (this.wallpaperHandler != null) {
			this.wallpaperHandler.post(new LiveWallpaperPickerLauncher(this));
		}
	}

	// Drops the text when getToastAnimation returns null, which happens when the layout has no
	// toast_back view.
	private void toast(String text) {
		HintViewController hintViewController = getToastAnimation();
		if (hintViewController != null) {
			hintViewController.showText(text);
		}
	}

	// Reloads the record by its id so that exist and type come from the database rather than from
	// the passed copy; null in gives null out.
	private WallpaperLocalData updateWallpaperLocalDataFromDatabase(
			WallpaperLocalData data) {
		if (data == null) {
			return null;
		} else {
			String id = data.getId();
			return updateWallpaperLocalDataFromDatabase(id);
		}
	}

	// Returns whatever the wallpaper table holds for the id, which can be null when no row
	// matches.
	private WallpaperLocalData updateWallpaperLocalDataFromDatabase(String id) {
		if (id == null) {
			return null;
		} else {
			return DatabaseHelper.getInstance().getWallpaperDatabase()
					.getWallpaperById(id);
		}
	}

	// Marks the exit as a back navigation before finishing, so code reading goingBack can tell it
	// from other finishes; initView resets it to false.
	public void doGoBack() {
		this.goingBack = true;
		finish();
	}

	public void enter() {
		UAProvider.getProvider().enter(getInterfaceName());
	}

	// PetSetting is updated first, then "flash-<name>" goes to the IPC client or, with a null
	// service, out as a broadcast.
	public void freshWallpaper(FenrovelIPCServiceImpl ipcService,
			String WallpaperName) {
		Intent intent = new Intent(
				"com.selrorix.foreground.invoke.wallpaper.when.ipc.is.error");
		PetSetting.setCurrentWallpaper(WallpaperName);
		if (ipcService == null) {
			intent.putExtra("data", "flash-" + WallpaperName);
			sendBroadcast(intent);
			baseActivityLogger.debug("ipc is error,use broadcast2");
		} else {
			ipcService.invokeClient("flash-" + WallpaperName);
		}
	}

	public LoadState getState() {
		return this.state;
	}

	// Builds the controller lazily and once; until initView has found toast_back it returns null,
	// so callers must handle null.
	public HintViewController getToastAnimation() {
		if ((this.toastBackLayout != null) && (this.toastAnimation == null)) {
			this.toastAnimation = new HintViewController(this);
			this.toastAnimation.setTextView(this.toastText);
			this.toastAnimation.setBackgroundView(this.toastBackLayout);
		}
		return this.toastAnimation;
	}

	// Must run after setContentView because it looks up views; any of them may be absent, and only
	// the back button is null-checked here.
	public void initView(Intent data) {
		this.goingBack = false;
		this.titleBackButton = findViewById(R.id.title_back_button);
		this.titleText = ((TextView) findViewById(R.id.title));
		this.titleImage = ((ImageView) findViewById(R.id.title_image));
		BackButtonListener backListener = new BackButtonListener(this);
		if (this.titleBackButton != null) {
			this.titleBackButton.setOnClickListener(backListener);
		}
		this.toastBackLayout = ((RelativeLayout) findViewById(R.id.toast_back));
		this.toastText = ((TextView) findViewById(R.id.toast));
		this.state = LoadState.show;
	}

	public boolean isSelroRixWallpaperShownNow() {
		return AppUtils.isCurrentWallpaper(this);
	}

	// true when the top running task belongs to a home launcher
	private boolean isDesktopShownNow() {
		boolean result = false;
		PackageManager pm = getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.HOME");
		intent.addCategory("android.intent.category.DEFAULT");
		// The activities that answer the HOME intent, that is, the installed launchers.
		List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
		ActivityManager activityManager = (ActivityManager) getSystemService("activity");
		List<ActivityManager.RunningTaskInfo> list = activityManager
				.getRunningTasks(1);
		// Only the single most recent task is requested; the package of its top activity is
		// compared with each launcher package.
		ActivityManager.RunningTaskInfo runningTaskInfo = list.get(0);
		ComponentName cn = runningTaskInfo.topActivity;
		for (int i = 0; i < resolveInfo.size(); i++) {
			ActivityInfo activityInfo = resolveInfo.get(i).activityInfo;
			if (!cn.getPackageName().equals(
					activityInfo.applicationInfo.packageName))
				continue;
			result = true;

			break;
		}

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each created instance is counted and showing turns true. With two screens open,
		// destroying one leaves the count at 1 and showing true.
		liveInstances.incrementAndGet();
		showing.compareAndSet(false, true);
		this.state = LoadState.init;
		this.wallpaperHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void onDestroy() {
		if (liveInstances.decrementAndGet() <= 0) {
			showing.compareAndSet(true, false);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		showing.compareAndSet(false, true);
		super.onResume();
	}

	@Override
	protected void onStart() {
		showing.compareAndSet(false, true);
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onWallpaperResourceDataUpdateFinish() {
	}

	public void resetToastAnimation() {
		if (this.toastBackLayout != null) {
			this.toastBackLayout.setVisibility(View.GONE);
		}
		if (this.toastText != null) {
			this.toastText.setVisibility(View.INVISIBLE);
		}
	}

	// Entry point for a set request; it ends without action when the record is missing, not marked
	// exist "1", or of type resource_packet.
	public void setWallpaper(WallpaperLocalData wallpaperData, boolean alert) {
		wallpaperData = updateWallpaperLocalDataFromDatabase(wallpaperData);
		if (null == wallpaperData
				|| !"1".equals(wallpaperData.getExist())) {
			baseActivityLogger.error("setWallpaper: NULL; ERROR");
		} else {
			String type = wallpaperData.getType();
			if ("resource_packet".equals(type)) {
				baseActivityLogger.warn("wallpaperData is resource_packet!!");
			} else {
				String newWallpaperId = wallpaperData.getId();
				String currentWallpaperId = PetSetting.getCurrentWallpaper();
				String wallpaperName = wallpaperData.getName();
				// A null service is only logged; the later calls fall back to broadcasts.
				this.ipcService = FenrovelIPCServiceImpl.getInstance();
				if (this.ipcService == null) {
					baseActivityLogger.error("mainProcessInvokeLiveWallpaper instance== null");
				}
				VersionFileWriter.writeWallpaperFileOnce(this);

				// Only the caller that flips the gate from true to false goes on; on the alert
				// path the gate stays closed after this method returns until
				// resumeSetWallpaperFlag runs.
				boolean canWrite = canSetWallpaper.compareAndSet(true, false);
				if (canWrite) {
					// shown or previewed counts as the selrorix wallpaper being active
					boolean isWallPaper = isSelroRixWallpaperShownNow()
							|| C2JavaFacade.getInstance().isWallpaperInPreviewMode() != 0;

					// the id becomes current before any alert is posted; with alert false nothing
					// is posted, and the gate is reopened at once
					if (!isWallPaper) {
						baseActivityLogger.debug("set wallpaper:wallpaper show-set wallpaper with selrorix wallpaper not show !!!!");
						PetSetting.setCurrentWallpaper(newWallpaperId);
						if (alert) {
							AlertInfo alertInfo = new AlertInfo();
							alertInfo.cancelable = true;
							alertInfo.level = 5;
							alertInfo.title = getString(R.string.wallpaper_setting_alert_title);
							alertInfo.content = getString(R.string.wallpaper_setting_alert_message);

							this.wallpaperHandler.post(new ActivitySetWallpaperRunnable(
									this, newWallpaperId, wallpaperName,
									alertInfo));
						} else {
							canSetWallpaper.set(true);
						}
					} else {
						canSetWallpaper.set(true);
						// An id equal to the stored current one is refreshed with a toast and a
						// flash command; a different id takes the setWallpaperAuto path.
						if (newWallpaperId.equals(currentWallpaperId)) {
							toast(String.format(
									getString(R.string.set_wallpaper_success),
									wallpaperName));
							freshWallpaper(this.ipcService, newWallpaperId);
						} else {
							setWallpaperAuto(this.ipcService, newWallpaperId,
									wallpaperName);
						}
					}
				} else {
					baseActivityLogger.debug("set wallpaper:wallpaper is can be set is false");
				}

			}
		}
	}

	// Shows the alert by default.
	public void setWallpaper(String WallpaperName) {
		setWallpaper(WallpaperName, true);
	}

	// The string is looked up as a wallpaper id; a null or unknown id ends up logged as an error
	// in setWallpaper.
	public void setWallpaper(String WallpaperName, boolean alert) {
		WallpaperLocalData wallpaperData = updateWallpaperLocalDataFromDatabase(WallpaperName);
		setWallpaper(wallpaperData, alert);
	}

}
