/*
 * Posted by MoreCountListener to homeHandler; hands the saved count to
 * moreCountChangedOnMainThread on that handler's thread.
 */
package unnamed;

final class MoreCountRunnable implements Runnable {
	private final MoreCountListener listener;
	private final int count;

	MoreCountRunnable(MoreCountListener moreCountListener, int count) {
		this.listener = moreCountListener;
		this.count = count;
	}

	@Override
	public void run() {
		this.listener.homeView.moreCountChangedOnMainThread(this.count);
	}
}
