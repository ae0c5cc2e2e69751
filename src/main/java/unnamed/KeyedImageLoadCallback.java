package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Receives the result of loadAsync together with the key of that request.
 */
public interface KeyedImageLoadCallback {
    /**
     * 图片加载完后的回调.
     * 
     * @param drawable Drawable图片
     * @param path String图片的路径
     * @param key 图片加载的key
     */
    void onImageLoaded(Drawable drawable, String path, String key);
}
