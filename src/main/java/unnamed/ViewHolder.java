/*
 * Holds a fixed-length array of child views, sized at construction, for WallpaperListAdapter.
 */
package unnamed;

import android.view.View;

import com.fenrovel.ui.WallpaperListAdapter;

public final class ViewHolder {

    public View views[] = null;

    final WallpaperListAdapter adapter;

    public ViewHolder(WallpaperListAdapter localAdapter, int length) {
		this.adapter = localAdapter;
		views = new View[length];
	}

}
