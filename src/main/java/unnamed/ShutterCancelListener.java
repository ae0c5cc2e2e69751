/*
 * Cancel button handler: cancels the download task for the shown source's id, then leaves the
 * screen through goBack.
 */
package unnamed;

import android.view.View;

final class ShutterCancelListener implements View.OnClickListener {
	private final FlashShutterInnerView innerView;

	ShutterCancelListener(FlashShutterInnerView flashShutterInnerView) {
		innerView = flashShutterInnerView;
	}

	@Override
	public void onClick(View aV) {
		WallpaperDownloadManager.getInstance().cancelTask(this.innerView.sourceData.getId());
		this.innerView.activity.goBack();
	}
}
