/*
 * Dialog click handler that only cancels the dialog; neither the clicked index nor the held view
 * is used.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.ui.MoreInnerView;

public final class CancelDialogListener
		implements DialogInterface.OnClickListener {
	final MoreInnerView view;
	
	public CancelDialogListener(MoreInnerView view) {
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.cancel();
	}
}
