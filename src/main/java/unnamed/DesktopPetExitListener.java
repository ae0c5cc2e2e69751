/*
 * Dialog click handler that clears the login view's running flag, frees its bitmaps, then has the
 * activity start the desktop pet and exit.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.ui.LoginInnerView;
import com.selrorix.FenrovelActivity;

public final class DesktopPetExitListener
		implements android.content.DialogInterface.OnClickListener {
	final LoginInnerView view;
	
	public DesktopPetExitListener(LoginInnerView view) {
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Clearing running first keeps ImageCycleRunnable from rescheduling after the bitmaps are
		// cleared.
		view.running = false;
		view.clearBitmap();
        FenrovelActivity.getInstance().startDesktopPetAndExitForLiveWallpaper(true);
	}
}
