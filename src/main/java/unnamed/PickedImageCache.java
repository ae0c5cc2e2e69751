/*
 * Two independent stores: a path-to-Drawable map and a list of picked path strings. Each is
 * created lazily on its first valid add, so every reader handles null. getInstance returns a
 * shared instance, while AsyncImageLoader builds its own. Recycling casts each stored drawable to
 * BitmapDrawable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class PickedImageCache {

	private static PickedImageCache instance = null;

	private HashMap drawables;

	public static PickedImageCache getInstance() {
		if (instance == null) {
			instance = new PickedImageCache();
		}
		return instance;
	}

	/**
	 * Null for an unknown path or an empty or absent map.
	 */
	public final Drawable getDrawable(String path) {
		Drawable drawable = null;
	    if (drawables != null) {
	        if (drawables.size() != 0) {
	            if (drawables.containsKey(path)) {
	                drawable = (Drawable) drawables.get(path);
	            }
	        }
	    }
		return drawable;
	}

	/**
	 * An empty path or a null drawable is ignored. Putting an existing path replaces the old entry
	 * without recycling its bitmap.
	 */
	public final void putDrawable(String path, Drawable drawable) {
	    if (!TextUtils.isEmpty(path)) {
            if (drawable != null) {
                if (drawables == null) {
                    drawables = new HashMap();
                }
                drawables.put(path, drawable);
            }
        }
	}

	/**
	 * Picked paths in insertion order; duplicates are kept.
	 */
	private List paths;

	public final List getPaths() {
		// Returns the live list itself, and null before the first addPath.
		return paths;
	}

	public final void addPath(String path) {
		if (!TextUtils.isEmpty(path)) {
            if (paths == null) {
                paths = new ArrayList();
            }
            paths.add(path);
        }
	}

	public final int getPathCount() {
		return paths != null ? paths.size() : 0;
	}

	/**
	 * List.remove removes only the first occurrence of a duplicated path.
	 */
	public final void removePath(String path) {
        if (paths != null) {
            if (path != null) {
                paths.remove(path);
            }
        }
    }

	public final void clearPaths() {
		if (paths != null) {
            paths.clear();
        }
	}

	/**
	 * False for an empty path or an empty list.
	 */
	public final boolean hasPath(String path) {
		boolean result = false;
		if (!TextUtils.isEmpty(path)) {
			if (paths != null && paths.size() > 0) {
				result = paths.contains(path);
			}
		}
		return result;
	}

	/**
	 * Each stored drawable must be a BitmapDrawable, or the cast throws. The map is dropped
	 * afterwards, so the next put creates a new one.
	 */
	public final void recycleAll() {
		if (drawables != null) {
			Collection collection = drawables.values();
			if (collection != null) {
				for (Object o : collection) {
					Drawable drawable = (Drawable) o;
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			drawables.clear();
			drawables = null;
		}
	}

	/**
	 * The removed bitmap is recycled, so a drawable handed out earlier for this path must not be
	 * drawn again.
	 */
	public final void removeDrawable(String path) {
		if (!TextUtils.isEmpty(path)) {
	    	if (drawables != null) {
	    		Drawable drawable = (Drawable)drawables.remove(path);
	    		if (drawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
	    		}
	        }
	    }
    }
	
	public final int getDrawableCount() {
        return drawables != null ? drawables.size() : 0;
    }
}
