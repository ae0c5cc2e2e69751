/*
 * Names of the settings rows. fromName turns a stored row name into its constant, and valueOf
 * throws IllegalArgumentException for a name that doesn't match any constant.
 */
package unnamed;

public enum SettingItem {
    INDEX_APN_SET,
    INDEX_AUTO_UPDATE,
    INDEX_CHECK_UPDATE,
    INDEX_OPEN_BG,
    INDEX_SOUNDS, // 声音
    INDEX_LIVEWALLPAPER,
    INDEX_LOCKSCREEN,
    INDEX_SELECT_THEME,
    INDEX_QUICKSTART,
    INDEX_TRAFFIC,
    INDEX_ABOUT, 
    INDEX_I18N,
    INDEX_WEATHER, // 天气城市
    INDEX_SHARED_BY_SYSTEM, // 分享到
    MANUAL_UPDATE;

    public static SettingItem fromName(String name) {
        return valueOf(name);
    }
}
