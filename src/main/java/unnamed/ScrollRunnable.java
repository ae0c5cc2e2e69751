/*
 * Requests layout of the horizontal list view when run, and stores nothing but the list.
 */
package unnamed;

import com.selrorix.controls.HorizontialListView;

public final class ScrollRunnable implements Runnable {
	final HorizontialListView listView;
	
	public ScrollRunnable(HorizontialListView listView){
		this.listView = listView;
	}

	@Override
	public final void run() {
		this.listView.requestLayout();
	}

}
