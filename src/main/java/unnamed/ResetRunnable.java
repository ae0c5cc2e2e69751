/*
 * Triggers a fresh layout of the horizontal list view when run, and holds only the list reference.
 */
package unnamed;

import com.selrorix.controls.HorizontialListView;

public final class ResetRunnable implements Runnable {
	final HorizontialListView listView;
	
	public ResetRunnable(HorizontialListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		this.listView.requestLayout();
	}
}
