package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fenrovel.ui.activity.MaterialArtworkAdapter;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * Fills the cached view for a key with the loaded image.
 */
public final class MaterialImageLoadCallback implements KeyedImageLoadCallback {
    final MaterialArtworkAdapter adapter;

    public MaterialImageLoadCallback(MaterialArtworkAdapter materialArtworkAdapter) {
        this.adapter = materialArtworkAdapter;
    }

    @Override
    public final void onImageLoaded(Drawable drawable, String imageUrl, String str) {
        // A key no longer in viewCache, whose view now shows another item, is skipped.
        if (drawable != null) {
            if (this.adapter.viewCache.containsKey(str)) {
                ((ImageView) this.adapter.viewCache.get(str)).setImageDrawable(drawable);
            }
        } else if (this.adapter.viewCache.containsKey(str)) {
            ((ImageView) this.adapter.viewCache.get(str)).setImageResource(R.drawable.details_loading);
            // A failed load shows the placeholder and starts another load for the same key; each
            // failure repeats this.
            this.adapter.imageLoader.loadAsync(imageUrl, str);
        }
    }
}
