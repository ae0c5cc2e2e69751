/*
 * Passes the drawable carried in a message's obj to the callback, along with the key fixed at
 * construction. Because ImageLoadThread sends that message, the callback runs on the thread whose
 * Looper this handler is bound to.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class ImageLoadHandler extends Handler {
    final DrawableCache owner;
    final DrawableCallback callback;
    final String key;

    ImageLoadHandler(DrawableCache drawableCache, DrawableCallback drawableCallback, String key) {
        this.owner = drawableCache;
        this.callback = drawableCallback;
        this.key = key;
    }

    public final void handleMessage(Message message) {
        this.callback.onDrawableLoaded((Drawable) message.obj, this.key);
    }
}
