/*
 * Receives a finished thumbnail load and sets it on the grid cell whose tag equals the loaded
 * path. If no cell in the grid carries that path anymore, the image is not shown.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ThumbImageCallback implements DrawableCallback {
    ThumbImageCallback(PhotoThumbAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDrawableLoaded(Drawable obj, String path) {
        ImageView imageView = (ImageView) this.adapter.view.gridView.findViewWithTag(path);
        if (imageView != null) {
            imageView.setImageDrawable(obj);
        }
    }

    private final PhotoThumbAdapter adapter;

}
