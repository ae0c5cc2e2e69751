/*
 * Decodes one path on a background thread at the loader's current width and height. It caches a
 * non-null result, posts LOAD_MSG carrying the path to the loader's handler, then removes the path
 * from the queue.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Message;

final class LoadThread extends Thread {
	
	final AsyncImageLoader loader;
	final String path;
	
	LoadThread(AsyncImageLoader loader, String path) {
		this.loader = loader;
		this.path = path;
	}
	
	@Override
    public final void run() {
        Drawable drawable = loader.decodeDrawable(path, loader.width,
                loader.height);
        if (drawable != null) {
            loader.cache.putDrawable(path, drawable);
        }
        Message msg = loader.handler.obtainMessage(AsyncImageLoader.LOAD_MSG, path);
        loader.handler.sendMessage(msg);
        loader.pendingPaths.remove(path);
    }
}
