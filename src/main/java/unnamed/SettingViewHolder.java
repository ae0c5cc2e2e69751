/*
 * Caches one settings row's widgets and the layout id they were built from; checkBox and subtitle
 * stay null for layouts that lack those widgets.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrovel.ui.SettingInnerView;

public final class SettingViewHolder {
    public CheckBox checkBox;
    public TextView subtitle;
    public TextView title;
    public int viewType;
    final SettingInnerView settingView;

    public SettingViewHolder(SettingInnerView settingInnerView) {
        settingView = settingInnerView;
    }
}
