package com.fenrovel.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.HandlerThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.util.function.PetSetting;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;

import unnamed.SettingAutoUpdateDialogListener;
import unnamed.BaseInnerView;
import unnamed.SettingCitySelectHandler;
import unnamed.DismissDialogListener;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.LanguageDialogListener;
import unnamed.SettingItem;
import unnamed.SettingListAdapter;
import unnamed.SettingUpdateHandler;
import unnamed.VLProgressDialog;

/**
 * Settings page: one row per name in menuItems (language, auto update, check update, sound, city),
 * drawn by SettingListAdapter; a click opens the row's dialog or task.
 */
public class SettingInnerView extends BaseInnerView implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final ILogger logger = LoggerFactory.getLogger(SettingInnerView.class);

    public ArrayList<String> menuItems = new ArrayList<String>();
    public ListView listView;
    public SettingListAdapter adapter;
    public InnerViewHost viewManager;
    public int autoUpdateIndex;
    public int languageIndex;
    public boolean soundEnabled;
    public String cityName;

    public SettingInnerView(FenrovelActivity activity, InnerViewHost host) {
        super(activity, host);
        this.viewManager = host;
        this.menuItems.add(SettingItem.INDEX_I18N.name());
        this.menuItems.add(SettingItem.INDEX_AUTO_UPDATE.name());
        this.menuItems.add(SettingItem.INDEX_CHECK_UPDATE.name());
        this.menuItems.add(SettingItem.INDEX_SOUNDS.name());
        this.menuItems.add(SettingItem.INDEX_WEATHER.name());
    }

    @Override
    public String getInterfaceName() {
        return "setting_inner_view";
    }

    @Override
    public String getName() {
        return "SettingInnerView";
    }

    @Override
    public void initView(Intent intent) {
        this.activity.setContentView(R.layout.setting);
        super.initView(intent);
        setTitle(this.activity.getString(R.string.settingtitle));
        // As in MoreInnerView: "true" is choice 1 (Always), "false" choice 3 (Never), else the index.
        String autoUpdateState = PetSetting.getAutoUpdateState();
        this.autoUpdateIndex = "true".equals(autoUpdateState) ? 1
                : "false".equals(autoUpdateState) ? 3 : StringUtils.parseInt(autoUpdateState, 0);
        this.languageIndex = PhoneSystemStatus.getLangugeType() == PhoneSystemStatus.LanguageType.zh_CN ? 0 : 1;
        this.soundEnabled = PetSetting.getEnableSound();
        this.listView = (ListView) this.activity.findViewById(R.id.setting_list_view);
        this.adapter = new SettingListAdapter(this, 0, this.activity);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (this.soundEnabled != isChecked) {
            this.soundEnabled = isChecked;
            PetSetting.setEnableSound(isChecked);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (SettingItem.fromName(this.menuItems.get(position))) {
            case INDEX_I18N:
                new AlertDialog.Builder(this.activity).setTitle(R.string.i18ntitle)
                        .setSingleChoiceItems(R.array.i18n_list, this.languageIndex, new LanguageDialogListener(this))
                        .setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();
                break;
            case INDEX_AUTO_UPDATE:
                new AlertDialog.Builder(this.activity).setTitle(R.string.netlinktitle)
                        .setSingleChoiceItems(R.array.autoupdate_list_preperence, this.autoUpdateIndex,
                                new SettingAutoUpdateDialogListener(this))
                        .setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();
                break;
            case INDEX_CHECK_UPDATE:
                // The handler blocks its own looper while it checks, then quits it.
                HandlerThread updateThread = new HandlerThread("setting_update");
                updateThread.start();
                new SettingUpdateHandler(this, updateThread.getLooper(),
                        new VLProgressDialog(this.activity.getString(R.string.checkupdate))).sendEmptyMessage(0);
                break;
            case INDEX_SOUNDS:
                onCheckedChanged(null, !this.soundEnabled);
                break;
            case INDEX_WEATHER:
                // The handler asks for the city through blocking alerts, so it gets a looper of its own.
                HandlerThread cityThread = new HandlerThread("setting_city");
                cityThread.start();
                new SettingCitySelectHandler(this, cityThread.getLooper()).sendEmptyMessage(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void setLastInnerView(InnerView lastView) {
    }
}
