/*
 * Called by LoadHandler on the loader's handler thread when a queued path finishes; the drawable
 * is null if decoding failed.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
	void loadComplete(Drawable drawable, String path);
}
