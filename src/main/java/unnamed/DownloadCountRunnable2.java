package unnamed;

import com.fenrovel.ui.HomeInnerView;

/**
 * Carries one download count into the home view's main-thread update.
 */
public final class DownloadCountRunnable2 implements Runnable {
	private final HomeInnerView homeView;
	private final int count;

	public DownloadCountRunnable2(HomeInnerView homeInnerView, int count) {
		this.homeView = homeInnerView;
		this.count = count;
	}

	@Override
	public void run() {
		this.homeView.downloadCountChangedOnMainThread(this.count);
	}
}
