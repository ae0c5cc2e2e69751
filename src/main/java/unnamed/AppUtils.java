/*
 * Static helpers for the app process: pick a language type from the default locale, exit the app,
 * show toasts that can stay up longer than the short toast length, open a market page, and inspect
 * the network and the current live wallpaper. The methods share no state except the
 * package-visible toastCancelled flag, which each showToast call resets to false. showToast needs
 * a Handler whose looper runs the delayed repeat and cancel runnables it posts.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovel.common.phone.util.PhoneSystemStatus.LanguageType;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.wallpaper.support.SetWallpaperService;
import com.selrorix.SelroRixService;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.Locale;

public class AppUtils {
	private static final ILogger logger = LoggerFactory.getLogger(AppUtils.class);
	static boolean toastCancelled = false;

	/**
	 * Returns zh_CN only when the language is zh and the country is CN; zh with any other country,
	 * and every other language, falls back to en_US.
	 */
	public static LanguageType getLanguageType() {
		if (!Locale.getDefault().getLanguage().equals("zh")) {
			return LanguageType.en_US;
		}
		if (Locale.getDefault().getCountry().equals("CN")) {
			return LanguageType.zh_CN;
		}
		return LanguageType.en_US;
	}

	/**
	 * Hides the notification first, asks the ActivityManager to restart this package when a
	 * context is given, then kills the current process; System.exit(0) comes after the kill call.
	 */
	public static void exitApp(Context context) {
		NotificationHelper.hideNotification();
		if (context != null) {
			((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE)
					).restartPackage(context.getPackageName());
		}
		Process.killProcess(Process.myPid());
		java.lang.System.exit(0);
	}

	public static void showToast(Context context, Handler handler,
			String message, int toastMode, int duration, String title) {
		// The duration passed to makeText is overwritten further down; the argument is only used
		// to decide whether to repeat.
		Toast toast = Toast.makeText(context, message, duration);
		toastCancelled = false;
		// Mode 0 replaces the stock view with the toast_layout title and message views; any other
		// mode keeps the stock toast text.
		switch (toastMode) {
		case 0:
			View toastView = LayoutInflater.from(context).inflate(
					R.layout.toast_layout, null);
			TextView textView = (TextView) toastView
					.findViewById(R.id.toast_title);
			TextView textView2 = (TextView) toastView
					.findViewById(R.id.toast_msg);
			// A blank or whitespace-only title leaves the layout's own title text in place; a null
			// title throws on trim.
			if (!title.trim().equals("")) {
				textView.setText(title);
			}
			textView2.setText(message);
			toast.setView(toastView);
			toast.setGravity(53, 0, 100);
			break;
		default:
			break;
		}
		// Every show uses the short length; longer durations are reached by showing the toast
		// again from the handler.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
		// Example: duration 5000 posts a ToastRepeater at 1900 ms and a ToastCanceller at 5000 ms;
		// a duration of 2000 or less shows the toast once.
		if (duration > 2000) {
			handler.postDelayed(new ToastRepeater(toast, handler), 1900);
			handler.postDelayed(new ToastCanceller(toast), duration);
		}
	}


    /**
     * Builds a market details URI for packageName and targets the Play Store activity by explicit
     * component; NEW_TASK lets a non-activity context start it.
     */
    public static void openMarketPage(Context context, String packageName){
    	Intent intent = new Intent(Intent.ACTION_VIEW,
    		Uri.parse("market://details?id=" + packageName)
    	);
    	intent.setComponent(
    		new ComponentName("com.android.vending", "com.google.android.finsky.activities.MainActivity")
    	);

    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }
    
    /**
     * Kills the process only when the lifecycle monitor allows it and neither the SelroRixService
     * nor the SetWallpaperService instance exists.
     */
    public static void killIfNotRunning() {
		if (ActivityLifecycleMonitor.getInstance().canSuicide()
				&& SelroRixService.getInstance() == null
				&& SetWallpaperService.getInstance() == null) {
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * False when there is no active network or the active one reports it is not available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return false;
		}
		return true;
	}
	
	/**
	 * True only when a live wallpaper is set and its package equals this app's package; a null
	 * context or no live wallpaper gives false.
	 */
	public static boolean isCurrentWallpaper(Context context) {
		boolean result = false;
		if (context != null) {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
			WallpaperInfo info = wallpaperManager.getWallpaperInfo();
			if (info != null) {
				String packageName = info.getPackageName();
				logger.debug("current wallpaper is :" + packageName);
				if (context.getPackageName().equals(packageName)) {
					result = true;
				}
			}
		}
		return result;
	}

/**
 * Returns the label of the current live wallpaper, or null when the context is null, no live
 * wallpaper is set, or no package manager is available.
 */
public static String getWallpaperLabel(Context context){
		String wallpaperName = null;
		if(context == null){
			logger.error("context is null.");
		}else{
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
			WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
			PackageManager pm = context.getPackageManager(); 
			if(wallpaperInfo != null && pm != null){
				String packageName = wallpaperInfo.getPackageName();
				logger.debug("livewallpaper:" + packageName);
				CharSequence label = wallpaperInfo.loadLabel(pm); 
				wallpaperName = label.toString(); 
			}
		}
		return wallpaperName;
	}
}
