/*
 * Dialog click handler that stores the clicked index as the view's auto-update state, persists it
 * as a string through PetSetting, then cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.ui.MoreInnerView;
import com.fenrovel.util.function.PetSetting;

public final class AutoUpdateDialogListener
		implements DialogInterface.OnClickListener {
	final MoreInnerView view;
	
	public AutoUpdateDialogListener(MoreInnerView view) {
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		view.autoUpdateState = which;
		PetSetting.setAutoUpdateState(String.valueOf(view.autoUpdateState));
		dialog.cancel();
	}
}
