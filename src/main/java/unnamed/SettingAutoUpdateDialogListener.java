/*
 * Stores the picked auto-update index on the settings view and passes it as a string to
 * PetSetting.setAutoUpdateState. It then closes the dialog and resets the list adapter so the
 * auto-update row shows the matching label.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.ui.SettingInnerView;
import com.fenrovel.util.function.PetSetting;

public final class SettingAutoUpdateDialogListener implements DialogInterface.OnClickListener {
    final SettingInnerView view;

    public SettingAutoUpdateDialogListener(SettingInnerView settingInnerView) {
        view = settingInnerView;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        view.autoUpdateIndex = which;
        PetSetting.setAutoUpdateState(String.valueOf(view.autoUpdateIndex));
        dialogInterface.cancel();
        view.listView.setAdapter(view.adapter);
    }
}
