/*
 * Makes the given view INVISIBLE when run, which hides it but keeps its space in the layout.
 */
package unnamed;

import android.view.View;

import com.selrorix.WallPaperMenuAdapter;

public final class SelectionAnimRunnable implements Runnable {
	final WallPaperMenuAdapter adapter;
	final View view;
	
	public SelectionAnimRunnable(WallPaperMenuAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public final void run() {
		view.setVisibility(View.INVISIBLE);
	}
	
}
