/*
 * Wraps HomeInnerView.doOnProgressFinish so it can be posted and run later.
 */
package unnamed;

import com.fenrovel.ui.HomeInnerView;

public final class ProgressFinishRunnable implements Runnable {
	private final HomeInnerView homeView;

	public ProgressFinishRunnable(HomeInnerView homeInnerView) {
		this.homeView = homeInnerView;
	}

	@Override
	public void run() {
		this.homeView.doOnProgressFinish();
	}
}
