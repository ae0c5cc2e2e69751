package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Keyed counterpart of UnkeyedImageLoadHandler. It returns the request key so the receiver can match the
 * result to its view.
 */
final class ImageLoadCallbackHandler extends Handler{

    /**
     * 加载图片的路径.
     */
    final String path;
    
    /**
     * 加载图片的key.
     */
    final String key;
    
    /**
     * 加载器.
     */
    final ImageLoader loader;
    
    /**
     * Instantiates a new image load callback handler.
     * @param loader 图片加载器
     * @param path 加载图片的路径
     * @param key 加载图片的key
     */
    ImageLoadCallbackHandler(ImageLoader loader, String path, String key){
        super();
        this.loader = loader;
        this.path = path;
        this.key = key;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // The callback is read at delivery time, and a null callback drops the result.
        if(loader.keyedCallback != null){
            loader.keyedCallback.onImageLoaded((Drawable) msg.obj, path, key);
        }
    }

}
