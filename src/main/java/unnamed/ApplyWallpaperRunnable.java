/*
 * Shows an alert whose progress callback applies a wallpaper. run passes the stored alert info and
 * a WallpaperChooserListener to AlertManager. That listener reads the adapter, IPC service, key
 * and value back from this runnable.
 */
package unnamed;

import com.selrorix.WallPaperMenuAdapter;
import com.selrorix.ipc.FenrovelIPCServiceImpl;

public final class ApplyWallpaperRunnable implements Runnable {
	final WallPaperMenuAdapter adapter;
	final FenrovelIPCServiceImpl ipcService;
	final String wallpaperKey;
	final String wallpaperValue;
	final AlertInfo alertInfo;
	ProgressCallback callback;

	public ApplyWallpaperRunnable(WallPaperMenuAdapter adapter, FenrovelIPCServiceImpl ipcService, String wallpaperKey, String wallpaperValue, AlertInfo alertInfo) {
		this.adapter = adapter;
		this.ipcService = ipcService;
		this.wallpaperKey = wallpaperKey;
		this.wallpaperValue = wallpaperValue;
		this.alertInfo = alertInfo;
		// The callback keeps a reference back to this runnable so it can reach these fields when
		// the alert reports progress.
		this.callback = new WallpaperChooserListener(this);
	}

	@Override
	public final void run() {
		AlertManager.getInstance().showAlert(0, this.alertInfo, false, this.callback);
	}
}
