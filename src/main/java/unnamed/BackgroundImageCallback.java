package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import com.fenrovel.ui.flashedit.BackgroundAdapter;
import com.selrorix.wallpaper.resource.number462.R;

public final class BackgroundImageCallback implements ImageLoadCallback {

    
    /**
     * 色条Adapter.
     */
    final BackgroundAdapter adapter;

    /** Paths that already failed once and were requested again. */
    private final Set<String> retriedPaths = new HashSet<String>();
    
    /**
     * Instantiates a new background image callback.
     * 
     * @param adapter 色条Adapter
     */
    public BackgroundImageCallback(BackgroundAdapter adapter){
        this.adapter = adapter;
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void onImageLoaded(Drawable drawable, String path) {
        // Ignores paths no longer in imageViews. On failure it shows the loading placeholder and
        // requests the path again once, and that request reports back here.
        if(adapter.imageViews.containsKey(path)){
            if(drawable != null){
                ImageView imageView = (ImageView)adapter.imageViews.get(path);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(drawable);
                retriedPaths.remove(path);
            } else {
                ((ImageView)adapter.imageViews.get(path)).setImageResource(R.drawable.photo_editor_loading);
                if (retriedPaths.add(path)) {
                    adapter.imageLoader.loadAsyncKeyed(path);
                }
            }
        }
    }
    
}
