/*
 * Carries a download count so HomeInnerView.downloadCountChangedOnMainThread can be run with it
 * wherever this Runnable is posted.
 */
package unnamed;

import com.fenrovel.ui.HomeInnerView;

public final class HomeDownloadCountRunnable implements Runnable {
	private final HomeInnerView homeView;
	private final int count;

	public HomeDownloadCountRunnable(HomeInnerView homeInnerView, int count) {
		this.homeView = homeInnerView;
		this.count = count;
	}

	@Override
	public void run() {
		this.homeView.downloadCountChangedOnMainThread(this.count);
	}
}
