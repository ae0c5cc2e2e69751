package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import com.fenrovel.ui.activity.MaterialArtworkAdapter;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * Fills the cached view for a key with the loaded image.
 */
public final class MaterialImageLoadCallback implements KeyedImageLoadCallback {
    final MaterialArtworkAdapter adapter;

    /** Keys that already failed once and were requested again. */
    private final Set<String> retriedKeys = new HashSet<String>();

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
            retriedKeys.remove(str);
        } else if (this.adapter.viewCache.containsKey(str)) {
            ((ImageView) this.adapter.viewCache.get(str)).setImageResource(R.drawable.details_loading);
            // A failed load shows the placeholder and starts another load for the same key, once.
            if (retriedKeys.add(str)) {
                this.adapter.imageLoader.loadAsync(imageUrl, str);
            }
        }
    }
}
