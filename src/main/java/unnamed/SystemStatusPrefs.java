/*
 * Wraps the SharedPreferences file pet_sys_status for a few persisted settings. init records the
 * context and builds the shared instance on its first call only; createInstance builds a fresh
 * wrapper from that recorded context, so init must run first. Every setter writes through an
 * editor with a synchronous commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.fenrovel.common.phone.util.PhoneSystemStatus;

public final class SystemStatusPrefs {
	private static SystemStatusPrefs instance;
	public SharedPreferences prefs;


	private SystemStatusPrefs(Context context) {
		// From API level 11 the file opens with MODE_MULTI_PROCESS, otherwise with MODE_PRIVATE.
		prefs = context.getSharedPreferences("pet_sys_status",
				Build.VERSION.SDK_INT>= 11 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
	}

	/**
	 * 构造新的对象
	 */
	public static SystemStatusPrefs createInstance() {
		return new SystemStatusPrefs(context);
	}

	private static Context context;

	public static void init(Context context) {
		SystemStatusPrefs.context = context;
		if (instance == null) {
			instance = new SystemStatusPrefs(context);
		}
	}


	public final void setFeedBackNoteCount(int noteCount) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("key_feed_back_note_count", noteCount);
		editor.commit();
	}


	/** Puts the launcher first in the stored list, dropping its other entries. */
	public final void addLegalLauncher(String launcherName) {
		SharedPreferences.Editor editor = prefs.edit();
		String[] legalLaunchers = getLegalLaunchers();
		// Example: stored a|b plus b gives b|a; with nothing stored, the split yields one empty
		// entry, so adding b stores b|.
		StringBuffer buffer = new StringBuffer(launcherName);
		for (String item : legalLaunchers) {
			if (item.equals(launcherName)) {
				continue;
			}
			buffer.append("|").append(item);
		}
		editor.putString("legal_launchers", buffer.toString());
		editor.commit();
	}

	public final void saveFirstInstalledInSdcard(boolean in_sdcard) {
		// Only the first value is ever kept; later calls change neither the stored flag nor
		// PhoneSystemStatus.
		if (!prefs.contains("first_installed_in_sdcard")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("first_installed_in_sdcard", in_sdcard);
			editor.commit();
			PhoneSystemStatus.setUseSDCard(in_sdcard);
		}
	}

	public final boolean isFirstInstalledInSdcard() {
		// Defaults to true when nothing has been saved.
		boolean in_sdcard = prefs.getBoolean("first_installed_in_sdcard", true);
		System.out.print("in_sdcard:" + in_sdcard);
		return in_sdcard;
	}


	public final String[] getLegalLaunchers() {
		// Nothing stored yields one empty entry; a trailing bar is dropped, so b| reads back as
		// just b.
		return prefs.getString("legal_launchers", "")
				.split("\\|");
	}


	public final String getLastestWallpaperId() {
		return prefs.getString("key_lastest_wallpaper_id", "");
	}

}
