package unnamed;

/**
 * Stores the id returned by queryCityByName in the view's cityName field.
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
	}
}
