package unnamed;

import android.os.Environment;

import com.fenrovel.common.phone.util.PhoneSystemStatus;

/**
 * app basic setting
 */

public final class AppConfig {

	public static boolean enabled = true;
	public final static boolean release = true;
	/**
	 * enabled is not final, so these finals are computed once when the class loads. Changing
	 * enabled later does not affect them.
	 */
	public final static boolean logEnabled = true & enabled;
	public final static boolean debugEnabled = false & enabled;
	public final static PhoneSystemStatus.ProductUseType productUseType = PhoneSystemStatus.ProductUseType.release;
	public static boolean updateEnabled = true & enabled;
	public static boolean skipUpdate = false;
	/** The China build: its login screen keeps the main buttons where other builds keep the English ones. */
	public static boolean chinaVersion = true;

	private static IntervalUnit intervalUnit = IntervalUnit.hour;

	/**
	 * short interval
	 * */
	private static long shortInterval = 3; // interval hour
	private static long mediumInterval = 6;

	private static long longInterval = 12;

	private static long extraLongInterval = 24;

	/**
	 * medium interval in milliseconds
	 * */
	public static long getMediumIntervalMillis() {
		// Any unit other than minute is treated as hour. The default is 6 h = 6*3600000 =
		// 21,600,000 ms.
		long millSeconds;
		switch (intervalUnit) {
		case minute:
			millSeconds = mediumInterval * 1000 * 60;
			break;

		case hour:
		default:
			millSeconds = mediumInterval * 1000 * 60 * 60;
			break;
		}
		return millSeconds;
	}

	/**
	 * short interval in seconds
	 * */
	public static long getShortIntervalSeconds() {
		// The value is in seconds despite the variable name: 3*60 = 180 for minute, 3*3600 =
		// 10,800 for hour.
		long millSeconds = shortInterval * 60;
		switch (intervalUnit) {
		case minute:
			break;

		case hour:
		default:
			millSeconds = shortInterval * 60 * 60;
			break;
		}

		return millSeconds;
	}

	/**
	 * These paths are resolved once when the class loads.
	 */
	public static final String runPath = Environment
			.getExternalStorageDirectory().getPath() + "/.selrorix/run/";
	public static final String wallpaperPath = Environment
			.getExternalStorageDirectory().getPath() + "/.selrorix/wallpaper/";
	public static final String timePath = Environment
			.getExternalStorageDirectory().getPath() + "/.selrorix/time/";

	public static boolean forceInit = false;

	// Read by the live wallpaper and the flash engine: slideEnabled is set at wallpaper start,
	// drawAtOffset is never switched on.
	public static boolean slideEnabled = true;
	public static boolean drawAtOffset = false;

}
