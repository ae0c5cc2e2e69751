package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Receives the result of loadAsyncKeyed. drawable is null when decoding failed.
 */
public interface ImageLoadCallback {
    
    /**
     * 图片加载完后的回调.
     * 
     * @param drawable Drawable图片
     * @param path String图片的路径
     */
    void onImageLoaded(Drawable drawable, String path);

}
