/*
 * Progress callback for the apply-wallpaper alert that acts only on a result of 1. If AppUtils
 * reports it is the current wallpaper, it applies the owner's key and value through
 * setWallpaperAuto. Otherwise it goes to the home screen, shows a toast and opens the system live
 * wallpaper chooser.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.jni.C2JavaFacade;
import com.selrorix.wallpaper.resource.number462.R;

final class WallpaperChooserListener implements ProgressCallback {
	final ApplyWallpaperRunnable owner;

	WallpaperChooserListener(ApplyWallpaperRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public final void onProgress(int result) {
		if (result == 1) {
			if (AppUtils.isCurrentWallpaper(this.owner.adapter.context)) {
				this.owner.adapter.setWallpaperAuto(this.owner.ipcService, this.owner.wallpaperKey, this.owner.wallpaperValue);
			} else {
				C2JavaFacade.getInstance().performActionOfClickHomeButton();
				C2JavaFacade.getInstance().showToast(this.owner.adapter.context.getString(R.string.wallpaper_name), 0, 5000, this.owner.adapter.context.getString(R.string.toast_text0));
				Intent intent = new Intent();
				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				// NEW_TASK lets the chooser start from a context that may not be an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				this.owner.adapter.context.startActivity(intent);
			}
		}
	}
	
}
