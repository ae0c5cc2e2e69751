/*
 * Completes each background load on the loader's thread. It notifies the listener with the cached
 * drawable, which is null after a failed decode, and empties the queue when paused. It then
 * reopens the loader for the next path.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class LoadHandler extends Handler {
	final AsyncImageLoader loader;
	
	LoadHandler(AsyncImageLoader loader) {
		this.loader = loader;
	}
	@Override
    public final void handleMessage(Message msg) {
        if (msg.what == AsyncImageLoader.LOAD_MSG) {
            if (loader.listener != null) {
            	loader.listener.loadComplete(loader.cache.getDrawable((String) msg.obj), (String) msg.obj);
            }
            if (loader.paused) {
                loader.pendingPaths.clear();
            }
            // loading must be cleared first, or startNextLoad would return at once.
            loader.loading = false;
            loader.startNextLoad();
        }
    }
}
