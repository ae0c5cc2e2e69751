package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers a loadAsyncKeyed result on the thread that created this handler. msg.obj is null when
 * decoding failed.
 */
public final class UnkeyedImageLoadHandler extends Handler {
    /**
     * 图片加载器.
     */
    final ImageLoader loader;

    /**
     * 图片路径.
     */
    final String path;

    /**
     * Instantiates a new unkeyed image load handler.
     * 
     * @param loader 图片加载对象
     * @param path 图片路径
     */
    UnkeyedImageLoadHandler(ImageLoader loader, String path) {
        super();
        this.loader = loader;
        this.path = path;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(Message msg) {
        // The callback is read at delivery time, so one set after the request still gets the
        // result. A null callback drops it.
        if (loader.callback != null) {
            loader.callback.onImageLoaded((Drawable) msg.obj, path);
        }
    }
}
