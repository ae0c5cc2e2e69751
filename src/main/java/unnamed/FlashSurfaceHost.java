/*
 * Access to the flash surface view, a page setter and a Context.
 */
package unnamed;

import android.content.Context;

import com.fenrovel.ui.FlashSurfaceView;

public interface FlashSurfaceHost {
	public FlashSurfaceView getFlashSurface();

	public void setPage(int page);

	public Context getContext();
}
