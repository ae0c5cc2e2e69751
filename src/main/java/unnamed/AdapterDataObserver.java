/*
 * Reacts to changes in the adapter behind a horizontal list view by rebuilding the list, or by
 * deferring the rebuild while it is moving.
 */
package unnamed;

import android.database.DataSetObserver;

import com.selrorix.controls.HorizontialListView;

public final class AdapterDataObserver extends DataSetObserver {
	final HorizontialListView listView;
	
	public AdapterDataObserver(HorizontialListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void onChanged() {
		// While a fling is still running or a touch is active, the change only sets
		// scrollEndPending. Otherwise reinitPending is set under the list's lock, the same lock
		// its scroll code uses, and a redraw and layout are requested.
		if (this.listView.scroller.isFinished() && !this.listView.touchActive) {
			synchronized (this.listView) {
				this.listView.reinitPending = true;
			}
			this.listView.invalidate();
			this.listView.requestLayout();
		} else {
			this.listView.scrollEndPending = true;
		}
	}

	@Override
	public final void onInvalidated() {
		// Invalidation resets the list's state before it is redrawn and laid out again.
		this.listView.reset();
		this.listView.invalidate();
		this.listView.requestLayout();
	}
}
