/*
 * Finishes a wallpaper list refresh. Both results act only while the view's progress dialog is
 * showing: they dismiss it and show the shared promptInfo. On error, the title and content are set
 * to the refresh-failure texts. On success only the url changes, so the title and content keep
 * whatever they held before.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.component.wallpaper.WallpaperListCallback;
import com.selrorix.wallpaper.resource.number462.R;

final class WallpaperListRefreshCallback extends WallpaperListCallback {
	final WallpaperListRefresher refresher;
	WallpaperListRefreshCallback(WallpaperListRefresher refresher) {
		this.refresher = refresher; 
	}
	@Override
	public final void handleError() {
		super.handleError();
		// If the dialog was already dismissed, no alert is shown for the result.
		if (refresher.view.progressDialog != null && refresher.view.progressDialog.isShowing()) {
			refresher.view.progressDialog.dismiss();
			refresher.view.promptInfo.title = refresher.view.activity.getResources().getString(R.string.refresh_failed);
			refresher.view.promptInfo.content = refresher.view.activity.getResources().getString(R.string.refresh_wallpaper_fail);
			refresher.view.promptInfo.url = "update_wallpaper_list_failed";
			AlertManager.getInstance().showAlert(0, refresher.view.promptInfo, false, null);
		}
	}

	@Override
	public final void handleSimpleData(
			SimpleData simpleData) {
		super.handleSimpleData(simpleData);
		if (refresher.view.progressDialog != null
				&& refresher.view.progressDialog.isShowing()) {
			refresher.view.progressDialog.dismiss();
			refresher.view.promptInfo.url = "update_wallpaper_list_finish";
			AlertManager.getInstance().showAlert(0, refresher.view.promptInfo,
					false, null);
		}
	}
}
