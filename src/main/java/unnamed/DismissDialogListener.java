/*
 * Dialog button listener that cancels the dialog it was clicked in, whatever button index arrives,
 * and leaves every setting unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.ui.SettingInnerView;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SettingInnerView view;

    public DismissDialogListener(SettingInnerView settingInnerView) {
        view = settingInnerView;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
