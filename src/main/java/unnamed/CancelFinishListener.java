/*
 * Dialog cancel listener that finishes the given main activity, so cancelling the dialog also
 * exits that screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.selrorix.telecom.mdesk.themes.TelecomMainActivity;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {

	final TelecomMainActivity activity;

	public CancelFinishListener(TelecomMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
