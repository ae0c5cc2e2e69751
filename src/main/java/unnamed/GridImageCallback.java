/*
 * ImageLoadListener that puts a finished drawable into the grid cell tagged with the drawable's
 * path. If no view currently carries that tag, for example after the cell was reused for another
 * path, the result is dropped.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selrorix.wallpaper.resource.number462.R;

final class GridImageCallback implements ImageLoadListener {
	final PhotoGridAdapter adapter;
	GridImageCallback(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void loadComplete(Drawable drawable, String path) {
		View view = adapter.activity.photoGrid.findViewWithTag(path);
		if (view != null) {
			ImageView iv = (ImageView) view.findViewById(R.id.image);
			if (iv != null) {
				iv.setImageDrawable(drawable);
			}
		}
	}
}
