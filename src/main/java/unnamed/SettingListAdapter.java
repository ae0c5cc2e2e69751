/*
 * Builds the rows of the settings list from the view's menuItems, a list of SettingItem names.
 * Each row's name picks one of three layouts, and a SettingViewHolder caches that layout's
 * widgets. The row text then comes from state the settings view keeps: autoUpdateIndex,
 * soundEnabled, languageIndex and cityName. The dialog listeners and CitySelectRunnable change
 * that state, then reset or refresh this adapter so the rows are rebuilt.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrovel.ui.SettingInnerView;
import com.selrorix.wallpaper.resource.number462.R;

public final class SettingListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int mode;
    final SettingInnerView view;

    public SettingListAdapter(SettingInnerView settingInnerView, int i, Context context) {
        super();
        this.view = settingInnerView;
        this.mode = i;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.view.menuItems.size();
    }

    /**
     * Rows are identified by position alone; no item object is returned.
     */
    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * Type by position: 1 and 7 give 0, 3 and 4 give 1, and every other position gives 2, within
     * the three types getViewTypeCount declares.
     */
    public final int getItemViewType(int position) {
        switch (position) {
            case 1:
            case 7:
                return 0;
            case 3:
            case 4:
                return 1;
            default:
                return 2;
        }
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view2;
        SettingViewHolder settingViewHolder;
        SettingInnerView.logger.debug("position:" + position);
        // A recycled row carries its holder in its tag; a new row starts with no holder, which
        // forces an inflate below.
        if (convertView != null) {
            settingViewHolder = (SettingViewHolder) convertView.getTag();
            view2 = convertView;
        } else {
            settingViewHolder = null;
            view2 = convertView;
        }
        int type;
        // Picks the layout: the auto-update, language and weather rows use item_layout (title and
        // subtitle), the sound row uses item_layout_checkbox, and every other row uses item_text
        // (title only). For example, an entry "INDEX_SOUNDS" gives item_layout_checkbox.
        switch (SettingItem.fromName((String) this.view.menuItems.get(position))) {
            case INDEX_AUTO_UPDATE:
            case INDEX_I18N:
            case INDEX_WEATHER:
                type = R.layout.item_layout;
                break;
            case INDEX_SOUNDS:
                type = R.layout.item_layout_checkbox;
                break;
            default:
                type = R.layout.item_text;
                break;
        }
        SettingInnerView.logger.debug("type" + type);
        // A recycled view is kept only if its holder was built for the same layout id. Otherwise a
        // holder from a layout such as item_text would have a null subtitle and checkbox, and
        // filling the text below would fail.
        if (view2 == null || settingViewHolder == null || settingViewHolder.viewType != type) {
            // Inflating with a null parent means the layout parameters on the row's root element
            // are not applied.
            view2 = this.inflater.inflate(type, null);
            settingViewHolder = new SettingViewHolder(this.view);
            settingViewHolder.viewType = type;
            switch (type) {
                case R.layout.item_layout:
                    settingViewHolder.title = (TextView) view2.findViewById(R.id.item_layout_title);
                    settingViewHolder.subtitle = (TextView) view2.findViewById(R.id.item_layout_subtitle);
                    break;
                case R.layout.item_layout_checkbox:
                    settingViewHolder.title = (TextView) view2.findViewById(R.id.item_layout_checkbox_title);
                    settingViewHolder.subtitle = (TextView) view2.findViewById(R.id.item_layout_checkbox_subtitle);
                    settingViewHolder.checkBox = (CheckBox) view2.findViewById(R.id.item_layout_checkbox1);
                    break;
                case R.layout.item_text:
                    settingViewHolder.title = (TextView) view2.findViewById(R.id.item_text_title);
                    break;
                // The default case is never reached, because type is always one of the three
                // layout ids chosen above.
                default:
                    break;
            }
        }
        // Second pass fills the text for the row's constant; constants with no case here, such as
        // INDEX_OPEN_BG, get no text set.
        switch (SettingItem.fromName((String) this.view.menuItems.get(position))) {
            case INDEX_APN_SET:
                settingViewHolder.title.setText(R.string.netsetting);
                break;
            case INDEX_AUTO_UPDATE:
                settingViewHolder.title.setText(R.string.netlinktitle);
                String[] stringArray = this.view.activity.getResources().getStringArray(R.array.autoupdate_list_preperence);
                // The index is checked against the label array, so an index past the end leaves
                // the subtitle as it was instead of throwing; for example, with three labels, 0 to
                // 2 set text and 3 sets none.
                if (this.view.autoUpdateIndex < stringArray.length) {
                    settingViewHolder.subtitle.setText(stringArray[this.view.autoUpdateIndex]);
                    break;
                }
                break;
            case INDEX_CHECK_UPDATE:
                settingViewHolder.title.setText(R.string.checkupdate);
                break;
            case INDEX_SOUNDS:
                settingViewHolder.title.setText(R.string.sounds);
                // The subtitle and checkbox follow soundEnabled. On a freshly inflated row the
                // checked state is set before the listener is attached, so it triggers no
                // callback.
                if (!this.view.soundEnabled) {
                    settingViewHolder.subtitle.setText(R.string.opendesktop_off);
                    settingViewHolder.checkBox.setChecked(false);
                } else {
                    settingViewHolder.subtitle.setText(R.string.opendesktop_on);
                    settingViewHolder.checkBox.setChecked(true);
                }
                // The settings view itself receives checked changes, and the "sounds" tag marks
                // this checkbox.
                settingViewHolder.checkBox.setOnCheckedChangeListener(this.view);
                settingViewHolder.checkBox.setTag("sounds");
                break;
            case INDEX_TRAFFIC:
                settingViewHolder.title.setText(R.string.traffic);
                break;
            case INDEX_ABOUT:
                settingViewHolder.title.setText(R.string.about);
                break;
            case INDEX_I18N:
                settingViewHolder.title.setText(R.string.i18ntitle);
                String[] stringArray2 = this.view.activity.getResources().getStringArray(R.array.i18n_list);
                // Same bound check as the auto-update row, against the language label array.
                if (this.view.languageIndex < stringArray2.length) {
                    settingViewHolder.subtitle.setText(stringArray2[this.view.languageIndex]);
                    break;
                }
                break;
            case MANUAL_UPDATE:
                settingViewHolder.title.setText(R.string.manaul_update);
                break;
            case INDEX_SHARED_BY_SYSTEM:
                settingViewHolder.title.setText(R.string.shared_by_system);
                break;
            case INDEX_WEATHER:
                settingViewHolder.title.setText(R.string.select_city);
                // A null city name sets the subtitle to an empty string, so a reused row doesn't
                // keep another row's subtitle text.
                if (this.view.cityName != null) {
                    settingViewHolder.subtitle.setText(this.view.cityName);
                    break;
                }
                settingViewHolder.subtitle.setText("");
                break;
        }
        return view2;
    }

    /**
     * Must be one more than the largest value getItemViewType returns, which is 2.
     */
    public final int getViewTypeCount() {
        return 3;
    }
}
