/*
 * Decides whether a statistics key is on a fixed whitelist: any key starting with step_ passes,
 * otherwise it must exactly match a name loaded into a static set when the class initializes.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class StatKeyFilter {
	/**
	 * Raw HashSet filled only by the static block below and never modified afterwards, so lookups
	 * see a fixed list.
	 */
	private static final Set statKeys = new HashSet();

	static {
		// Adding a name twice would be harmless, since the set keeps one copy.
		statKeys.add("ad_show_time");
		statKeys.add("google_ad_click");
		statKeys.add("google_ad_show");
		statKeys.add("show_ad_icon");
		statKeys.add("wallpaper_show_time");
		statKeys.add("use_wallpaper");

		statKeys.add("count_ad_in_menu_2");
		statKeys.add("count_wallpaper_in_menu_2");
		statKeys.add("count_home_in_menu_2");
		statKeys.add("count_plus_in_menu_2");
		statKeys.add("count_edit_in_menu_2");
		statKeys.add("count_share_in_menu_2");
		statKeys.add("count_close_in_menu_2");
		statKeys.add("download_no_google");
		statKeys.add("jump_google");
		statKeys.add("installed_paper_apk");

		statKeys.add("click_menu_button");

		statKeys.add("show_ad_in_menu_2");
		statKeys.add("ad_apk_down");
		statKeys.add("ad_apk_down_finish");
		statKeys.add("ad_apk_installed");

		statKeys.add("ad_wallpaper_down");

		statKeys.add("click_wallpaper_ad");
		statKeys.add("show_wallpaper_ad");

		statKeys.add("click_wallpaper_ad_download");
		statKeys.add("click_wallpaper_ad_download_true");
		statKeys.add("click_wallpaper_ad_download_false");
		statKeys.add("click_wallpaper_ad_install");
		statKeys.add("click_wallpaper_ad_buy");
		statKeys.add("click_wallpaper_ad_buy_true");
		statKeys.add("click_wallpaper_ad_buy_false");
		statKeys.add("click_wallpaper_ad_set");
		statKeys.add("show_wallpaper_ad_icon");
		statKeys.add("show_wallpaper_ad_detail");
		statKeys.add("click_wallpaper_ad_buy_true_confirm");
		statKeys.add("click_wallpaper_ad_buy_true_cancel");
		statKeys.add("click_wallpaper_ad_download_network_error");
		statKeys.add("click_wallpaper_ad_download_wifi");
		statKeys.add("click_wallpaper_ad_download_wait_for_wifi");
		statKeys.add("click_wallpaper_ad_download_gprs");
		statKeys.add("wallpaper_ad_download_finish");
		statKeys.add("wallpaper_ad_install_finish");

		statKeys.add("click_edit_in_launcher");

		statKeys.add("click_home_icon");
		statKeys.add("click_background_icon");
		statKeys.add("click_more2_icon");
		statKeys.add("click_close2_icon");
		statKeys.add("click_plus_icon");
		statKeys.add("click_decorations_icon");
		statKeys.add("click_effects_icon");
		statKeys.add("click_more_icon");

		statKeys.add("click_change_wallpaper_in_launcher");

		statKeys.add("click_first_alert_list");
		statKeys.add("click_first_alert_desktop");
		statKeys.add("edit_select");
	}

	public static boolean isStatKey(String key) {
		// The prefix test comes first, so step_7 passes without being listed; a null key throws
		// NullPointerException here.
		if (key.startsWith("step_"))
			return true;
		// Matching is exact and case-sensitive: ad_show_time returns true, while Ad_Show_Time and
		// ad_show_time_2 return false.
		return statKeys.contains(key);
	}
}
