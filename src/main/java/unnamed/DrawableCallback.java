/*
 * Receives a loaded drawable, which may be null, together with the key it was requested under.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawableLoaded(Drawable drawable, String key);
}
