/*
 * Runnable that, when run, shows the given alert through AlertManager, with a DialogResultHandler
 * built around this task as the callback; WXEntryActivity posts it to its main-thread handler.
 */
package unnamed;

import android.app.Activity;

import com.selrorix.wxapi.WXEntryActivity;

public final class WallpaperApplyTask implements Runnable {
	ProgressCallback callback;
	final Activity activity;
	final AlertInfo config;
	final WXEntryActivity entryActivity;

	public WallpaperApplyTask(WXEntryActivity entryActivity, Activity activity, AlertInfo config) {
		this.entryActivity = entryActivity;
		this.activity = activity;
		this.config = config;
		this.callback = new DialogResultHandler(this);
	}

	@Override
	public final void run() {
		AlertManager.getInstance().showAlert(0, this.config, false, this.callback);
	}
}
