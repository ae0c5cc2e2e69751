package unnamed;

import android.database.Cursor;

import com.fenrovel.ui.MaterialAdapter;

/**
 * Swaps the adapter's cursor, then signals loading finished only when materialActivity is set.
 */
public final class CursorChangeRunnable
		implements Runnable {
	final MaterialAdapter adapter;
	final Cursor cursor;
	
	public CursorChangeRunnable(MaterialAdapter adapter, Cursor cursor) {
		this.adapter = adapter;
		this.cursor = cursor;
	}
	
	@Override
	public final void run() {
		this.adapter.changeCursor(this.cursor);
		if (this.adapter.materialActivity != null) {
			this.adapter.materialActivity.notifyDidLoad();
		}
	}
}
