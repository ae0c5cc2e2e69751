/*
 * Calls notifyDataSetChanged on the listener's adapter. ThumbnailTaskListener posts it to the
 * adapter's handler after caching a downloaded thumbnail.
 */
package unnamed;

final class NotifyDataRunnable implements Runnable {
	final ThumbnailTaskListener listener;

	NotifyDataRunnable(ThumbnailTaskListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.adapter.notifyDataSetChanged();
	}
}
