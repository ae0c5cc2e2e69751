/*
 * Decodes image files into downscaled drawables, caches them by path in a PickedImageCache, and
 * can load queued paths one at a time on a background thread. requestDrawable returns a cached
 * drawable or queues the path and calls startNextLoad. A LoadThread then decodes the head of
 * pendingPaths, caches the result and posts LOAD_MSG to the LoadHandler. The handler notifies the
 * listener, resets loading and starts the next path. getDrawable instead decodes synchronously on
 * the caller's thread. The handler is built with the no-argument Handler constructor, so the
 * loader must be created on a thread with a Looper.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AsyncImageLoader {
	private static AsyncImageLoader instance = null;

	/**
	 * Message code that LoadHandler matches to recognise a finished background load.
	 */
	static int LOAD_MSG = 3001;

	ImageLoadListener listener = null;

	/**
	 * Target size passed to decodeDrawable by both getDrawable and LoadThread; setThumbnailSize
	 * raises it to 120.
	 */
	int width = 96;
	int height = 96;

	/**
	 * loading is true while a LoadThread is in flight, so startNextLoad never starts a second one;
	 * paused blocks new loads and makes the handler drop the queue.
	 */
	boolean loading = false;
	boolean paused = false;

	Handler handler = new LoadHandler(this);
	
	PickedImageCache cache = null;
    /**
     * Queue of path strings; the head is loaded next, and LoadThread removes its path once done.
     */
    List pendingPaths = null;
    
	private Context context;

	public AsyncImageLoader(Context context) {
		this.context = context;
		cache = new PickedImageCache();
        pendingPaths = new ArrayList();
	}
	
	final Drawable decodeDrawable(String path, int width, int height) {
        Bitmap bitmap = null;
        Drawable drawable = null;
        File file = new File(path);
        if (file.exists()) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image bounds, so no pixels are allocated before
                // the sample size is known.
                options.inJustDecodeBounds = true;
                FileInputStream fis = new FileInputStream(file);
                BitmapFactory.decodeStream(fis, null, options);
                fis.close();
                // 缩放的比例
                int wRatio = 1;
                int hRatio = 1;
                
                // Integer division: a 1920x1080 image with a 96x96 target gives wRatio 20 and
                // hRatio 11, and the larger value, 20, is used. A zero target leaves its ratio at
                // 1, and an image smaller than the target gives 0, which means no downscaling.
                if (width != 0) {
                    wRatio = options.outWidth / width;
                }
                if (height != 0) {
                    hRatio = options.outHeight / height;
                }
                options.inSampleSize = wRatio > hRatio ? wRatio : hRatio;
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
               
                // The stream is opened again because the bounds pass has already consumed the
                // first one.
                fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis, null, options);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        if (bitmap != null) {
            // EXIF rotation is applied after decoding; if rotateBitmap returns null, no drawable
            // is produced.
            int rotate = ImageUtils.getExifRotation(path);
            if (rotate > 0) {
                bitmap = ImageUtils.rotateBitmap(bitmap, rotate);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                }
            } else {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        } 
        // Null when the file is missing, decoding fails or rotation fails.
        return drawable; 
    }
	
	final void startNextLoad() {
        if (loading || paused) {
            return;
        }
        loading = true;
        // An empty queue, or an empty string at its head, clears loading instead of starting a
        // thread, so a later request can start one.
        if (pendingPaths.size() > 0 && !TextUtils.isEmpty((String) pendingPaths.get(0))) {
            String path = (String) pendingPaths.get(0);
            new LoadThread(this, path).start();
        }
        else {
            loading = false;
        }
    }
	
	/**
	 * Synchronous variant: a miss is decoded on the calling thread and cached. A failed decode is
	 * not cached, so it is retried on the next call.
	 */
	public final Drawable getDrawable(String path) {
		Drawable drawable = null;
		int width = this.width;
		int height = this.height;
		drawable = cache.getDrawable(path);
		if (drawable == null) {
            drawable = decodeDrawable(path, width, height);
            if (drawable != null) {
               cache.putDrawable(path,drawable);
            }
        }
		return drawable;
	}

	public final void setThumbnailSize() {
		width = 120;
		height = 120;
	}

	public final void setLoadListener(ImageLoadListener mListener) {
		listener = mListener;
	}

	/**
	 * Every bitmap in the current cache is recycled before the cache is replaced. Drawables
	 * already handed out from it must no longer be drawn. Passing null installs a fresh empty
	 * cache.
	 */
	public final void setCache(PickedImageCache cache) {
		if (this.cache != null) {
            this.cache.recycleAll();
            this.cache = null;
        }
        if (cache == null) {
            this.cache = new PickedImageCache();
        }
        else {
            this.cache = cache;
        }
	}

	public final void setPaused(boolean paused) {
        this.paused = paused;
    }

	/**
	 * Returns null on a miss; the drawable arrives later through the listener. While paused,
	 * nothing is queued, so the caller must request again. Requesting the same uncached path twice
	 * queues it twice.
	 */
	public final Drawable requestDrawable(String path) {
		Drawable drawable = null;
		int width = this.width;
		int height = this.height;
		drawable = cache.getDrawable(path);
        if (drawable == null) { 
        	if (!paused) {
        		pendingPaths.add(path);
        		startNextLoad();
            }
        }
		return drawable;
	}
}
