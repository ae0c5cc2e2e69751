/*
 * Worker thread for ImageLoader.loadAsync. It decodes one path at the given size, caches a
 * non-null result, and posts the Drawable, possibly null, as message what 0, which
 * ImageLoadCallbackHandler delivers with its key.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class KeyedImageLoadThread extends Thread {

    final String path;

    final int width;

    final int height;

    final Handler handler;
    
    final ImageLoader loader;

    KeyedImageLoadThread(ImageLoader loader, String path, int width, int height, Handler handler) {
        super();
        this.loader = loader;
        this.path = path;
        this.width = width;
        this.height = height;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable drawable = loader.decodeBitmap(path, width, height);
        if (drawable != null) {
            loader.cache.putDrawable(path, drawable);
        }
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }

}
