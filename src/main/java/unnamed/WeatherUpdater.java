/*
 * Maintains the shared world_weather document: the cities to report on and each city's latest
 * weather. Cities come from a name lookup or, unless the stored data is marked manual, from a
 * lookup by the device's network location, where a thread lacking a last known fix blocks in a
 * Looper until OneShotLocationListener quits it. updateWeather then queries each city not
 * refreshed within the hour, using a get, download and put exchange, keeps a success under a
 * single day entry, writes the document back and logs fields of the first city.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.fenrovel.common.data.simple.local.CityItemData;
import com.fenrovel.common.data.simple.local.WeatherData;
import com.fenrovel.common.data.simple.local.WorldCityData;
import com.fenrovel.common.data.simple.protocol.SimpleCityProtocol;
import com.fenrovel.common.data.simple.protocol.SimpleWeatherProtocol;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.service.FenrovelHttpServiceFactory;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.document.IDocumentProvider;
import com.fenrovel.xml.protocol.SimpleProtocolParameters;
import com.selrorix.FenrovelActivity;

import java.util.Iterator;
import java.util.List;

public class WeatherUpdater{

	static ILogger logger = LoggerFactory.getLogger(WeatherUpdater.class);
	

	/**
	 * When a reply arrives, the whole world_weather document is replaced by a new WeatherData
	 * built from the reply's city list, keyed by city code. Returns the first city's name, or null
	 * on no reply, an empty list or any exception.
	 */
	private static String queryCity(SimpleCityProtocol cityProtocol){
		try{
			Object result = ServiceProvider.getServiceProvider().toQuery(new SimpleProtocolParameters(cityProtocol)).get();
			if(result==null){
				return null;
			}
			SimpleCityProtocol newProtocol = (SimpleCityProtocol)result;
			List<CityItemData> list=newProtocol.getCityList();
			WeatherData weatherData=new WeatherData();
			for(Iterator<CityItemData> it=list.iterator();it.hasNext();){
				WorldCityData worldCityData=new WorldCityData();
				CityItemData cityItemData=(CityItemData)it.next();
				worldCityData.setCityItemData(cityItemData);
				weatherData.getCityMap().add(cityItemData.getCity_code(), worldCityData);
			}
			// Only a reply with a name and at least one city is marked manual, and a manual
			// document makes updateWeather skip the location lookup.
			if(list.size()>0&&newProtocol.getName()!=null){
				weatherData.setManual("true");
			}
			IDocumentProvider documentProvider = DocumentProvider.getProvider();
			documentProvider.putDocumentData("world_weather", weatherData);
			if(list.size()>0){
				return list.get(0).getCity_name();
			}
		}catch(Exception ex){
			logger.error("", ex);
		}
		
		return null;
	}
	
	public static String queryCityByName(String name){
		SimpleCityProtocol cityProtocol=new SimpleCityProtocol();
		cityProtocol.setName(name);
		
		return queryCity(cityProtocol);
	}
	
	public static void updateWeather(){
		
		// Coordinates stay 0,0 without a location service or a fix, and 0,0 is still sent to the
		// city query.
		double lat = 0;
		double lng = 0;
		IDocumentProvider documentProvider = DocumentProvider.getProvider();
		WeatherData weatherData=(WeatherData)documentProvider.getDocumentData("world_weather");
		try{
			if (weatherData==null||!"true".equals(weatherData.getManual())){
				LocationManager locationManager = ((LocationManager) FenrovelActivity.getInstance().getSystemService(Context.LOCATION_SERVICE));
				if( locationManager != null) {
					Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					// Looper.prepare below throws if this thread already has a Looper, e.g. on a
					// second call from the same thread; the catch then logs it.
					if (location == null){
						// block this thread until the first location update arrives
						Looper.prepare();
						Looper loop = Looper.myLooper();
						LocationListener locationListener=new OneShotLocationListener(loop);
						logger.info("location sleep start");						
						// Zero minimum time and distance, and without a looper argument the
						// updates arrive on this thread's Looper, which the listener quits.
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0F, locationListener);
						Looper.loop();
						logger.info("location sleep end");
						// The listener keeps no fix itself, so after the loop ends the last known
						// location is read again.
						locationManager.removeUpdates(locationListener);
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
					
					if(location != null) {
						lng = location.getLongitude();
						lat = location.getLatitude();
					} 
					}
				
				logger.debug("location Latitude: "+lat+ "Longitude: "+lng);         
				String lat_value=String.valueOf(lat);
				String lng_value=String.valueOf(lng);
				
				SimpleCityProtocol cityProtocol=new SimpleCityProtocol();
				cityProtocol.setLat(lat_value);
				cityProtocol.setLng(lng_value);
				
				queryCity(cityProtocol);
				
				// Re-read because queryCity stores a new document; if it returned before storing,
				// this is the earlier value, and a null one ends in the catch below.
				weatherData=(WeatherData)documentProvider.getDocumentData("world_weather");
			}
			
			Iterator it=weatherData.getCityMap().getKeyList().iterator();
			for(;it.hasNext();){
				String city_code=(String)it.next();
				
				WorldCityData worldCityData=(WorldCityData)weatherData.getCityMap().getValue(city_code);
				
				// skip cities refreshed within the last hour
				long time_value=System.currentTimeMillis()-StringUtils.parseLong(worldCityData.getUpdate_time(), 0);
				// E.g. updated 600,000 ms ago: 0<600000<3600000, so it is skipped; an update time
				// ahead of the clock gives a non-positive difference and is queried.
				if(0<time_value&&time_value<3600000L){
					logger.info("weather city:"+city_code+" is over");
					continue;
				}
				SimpleWeatherProtocol weatherProtocol=new SimpleWeatherProtocol();
				weatherProtocol.setCity_code(city_code);
				weatherProtocol.setType("get");
				// A null reply skips just this city and moves on to the next.
				Object result = ServiceProvider.getServiceProvider().toQuery(new SimpleProtocolParameters(weatherProtocol)).get();
				if(result==null){
					continue;
				}
				SimpleWeatherProtocol newProtocol = (SimpleWeatherProtocol)result;
				// The put query sends the downloaded bytes back; unlike RssUpdater, this wait
				// passes no timeout argument.
				if("url".equals(newProtocol.getResult())){
					weatherProtocol.setResponse(FenrovelHttpServiceFactory.getService().downloadBytes(newProtocol.getUrl()));
					weatherProtocol.setType("put");
					result = ServiceProvider.getServiceProvider().toQuery(new SimpleProtocolParameters(weatherProtocol)).get();
				}
				
				if(result==null){
					continue;
				}
				newProtocol = (SimpleWeatherProtocol)result;
				if("success".equals(newProtocol.getResult())){
					// The day map is cleared and holds one entry under a fixed key, so only the
					// newest weather is kept.
					worldCityData.getDayMap().clear();
					worldCityData.getDayMap().add("20120101", newProtocol.getWorldWeatherData());
					worldCityData.setUpdate_time(""+System.currentTimeMillis());
				}
				
			}
		}catch(Exception ex){
			logger.error("", ex);
		}finally{
			// Written back even after an exception, so cities updated before the failure keep
			// their new data.
			documentProvider.putDocumentData("world_weather", weatherData);
		}
		
		// These paths read only the first city and its first day entry.
		Object weather=documentProvider.getObjectByKey("world_weather", "cityMap[0].dayMap[0].temp");
		Object low=documentProvider.getObjectByKey("world_weather", "cityMap[0].dayMap[0].low");
		Object high=documentProvider.getObjectByKey("world_weather", "cityMap[0].dayMap[0].high");
		Object code=documentProvider.getObjectByKey("world_weather", "cityMap[0].dayMap[0].code");
		Object city=documentProvider.getObjectByKey("world_weather", "cityMap[0].cityItemData.city_name");
		logger.info("temp:"+weather);
		logger.info("low:"+low);
		logger.info("high:"+high);
		logger.info("code:"+code);
		logger.info("city:"+city);
	}
}
