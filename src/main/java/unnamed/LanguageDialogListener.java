/*
 * Applies the language picked in the settings dialog. It stores the index on the view, sets the
 * phone language type, and closes the dialog. It then resets the list adapter so the language row
 * shows the new choice.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus.LanguageType;
import com.fenrovel.ui.SettingInnerView;

public final class LanguageDialogListener implements DialogInterface.OnClickListener {
    final SettingInnerView view;

    public LanguageDialogListener(SettingInnerView settingInnerView) {
        view = settingInnerView;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        LanguageType languageType = LanguageType.zh_CN;
        view.languageIndex = which;
        SystemStatusPrefs.createInstance();
        // Index 0 keeps zh_CN; every other index selects en_US.
        if (view.languageIndex != 0) {
            languageType = LanguageType.en_US;
        }
        PhoneSystemStatus.setLangugeType(languageType);
        dialogInterface.cancel();
        view.listView.setAdapter(view.adapter);
    }
}
