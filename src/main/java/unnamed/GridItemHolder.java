/*
 * Per-cell holder keeping a grid item's ImageView alongside its owning adapter.
 */
package unnamed;

import android.widget.ImageView;

import com.fenrovel.ui.MoreGridAdapter;

public final class GridItemHolder {
	final MoreGridAdapter adapter;
	
	public GridItemHolder(MoreGridAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView imageView;
}
