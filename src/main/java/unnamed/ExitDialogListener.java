/*
 * OK handler for LoginAnimationHandler's login-error dialog: it stops the animation loop, frees
 * the view's bitmaps, then calls exitAll on the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.selrorix.FenrovelActivity;

final class ExitDialogListener
		implements DialogInterface.OnClickListener {
	final LoginAnimationHandler handler;
	
	ExitDialogListener(LoginAnimationHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.view.running = false;
		handler.view.clearBitmap();
		FenrovelActivity.getInstance().exitAll();
	}
}
