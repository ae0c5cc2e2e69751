/*
 * Handles the cancel button of BlockProgressDialog. It marks the owning instance cancelled,
 * cancels and clears the shared dialog, then passes the instance's key, null on the keyless path,
 * and response 0 to CommonModule.onMessgeBoxResponse.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.util.function.CommonModule;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final BlockProgressDialog dialog;

	DialogCancelListener(BlockProgressDialog blockprogressdialog) {
		dialog = blockprogressdialog;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialog.cancelled = true;
		BlockProgressDialog.progressDialog.cancel();
		BlockProgressDialog.progressDialog = null;
		CommonModule.onMessgeBoxResponse(dialog.key, 0);
	}
}
