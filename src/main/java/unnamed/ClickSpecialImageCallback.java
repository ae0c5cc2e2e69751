/*
 * Receives keyed results from ImageLoader and puts each into the ClickSpecialAdapter view
 * registered under its key, ignoring keys the adapter no longer holds.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fenrovel.ui.flashedit.ClickSpecialAdapter;

public final class ClickSpecialImageCallback implements KeyedImageLoadCallback {

    
    /**
     * 特殊角标的Adapter.
     */
    final ClickSpecialAdapter adapter;
    
    /**
     * Instantiates a new click special image callback.
     * 
     * @param adapter 特殊角标的Adapter
     */
    public ClickSpecialImageCallback(ClickSpecialAdapter adapter){
        this.adapter = adapter;
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void onImageLoaded(Drawable drawable, String path, String key) {
        if(adapter.imageViews.containsKey(key)){
            // When the async decode yields null, it falls back to a synchronous load(path) on the
            // callback thread, which may itself return null.
            if(drawable != null){
                ((ImageView)adapter.imageViews.get(key)).setImageDrawable(drawable);
            } else {
                ((ImageView)adapter.imageViews.get(key)).setImageDrawable(adapter.imageLoader.load(path));
            }
        }
    }
    
}
