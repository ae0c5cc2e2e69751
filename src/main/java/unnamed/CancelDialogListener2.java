/*
 * Dialog button listener that cancels the dialog it was clicked in, whatever button index arrives,
 * and changes no setting.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.ui.SettingInnerView;

public final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final SettingInnerView view;

    public CancelDialogListener2(SettingInnerView settingInnerView) {
        view = settingInnerView;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
