/*
 * Stores the chosen city name on the settings view, then refreshes its list adapter so the weather
 * row redraws with the new name.
 */
package unnamed;

final class CitySelectRunnable implements Runnable {
    final SettingCitySelectHandler handler;
    final String cityName;

    CitySelectRunnable(SettingCitySelectHandler citySelectHandler, String str) {
        handler = citySelectHandler;
        cityName = str;
    }

    public final void run() {
        this.handler.view.cityName = this.cityName;
        this.handler.view.adapter.notifyDataSetChanged();
    }
}
