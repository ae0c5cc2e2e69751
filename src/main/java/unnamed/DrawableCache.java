/*
 * A raw map that ImageLoadThread fills, keyed by file path, with drawables wrapped in
 * SoftReference.
 */
package unnamed;

import java.util.HashMap;

public final class DrawableCache {
    HashMap cache;

    public DrawableCache() {
        this.cache = new HashMap();
    }
}
