package unnamed;

/**
 * Stores the city returned by queryCityByName in the view's cityName field and shows it on the
 * City row.
 */
final class CityNameUpdater implements Runnable {
	final CitySelectHandler handler;
	final String cityName;
	
	CityNameUpdater(CitySelectHandler handler, String cityName) {
		this.handler = handler;
		this.cityName = cityName;
	}

	@Override
	public final void run() {
		handler.view.cityName = cityName;
		handler.view.cityText.setText(cityName);
	}
}
