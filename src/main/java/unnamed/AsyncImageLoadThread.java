/*
 * Worker thread for ImageLoader.loadAsyncKeyed. It decodes one path at the given size, caches a
 * success, and posts the Drawable to the handler as message what 0.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class AsyncImageLoadThread extends Thread {

    final String path;

    final int width;

    final int height;

    final Handler handler;

    final ImageLoader loader;

    AsyncImageLoadThread(ImageLoader loader, String path, int width, int height, Handler handler) {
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
        } else {
            // A null first decode is tried once more, and that result, possibly null, is sent
            // without being cached.
            drawable = loader.decodeBitmap(path, width, height);
        }
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }

}
