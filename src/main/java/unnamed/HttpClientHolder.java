/*
 * Keeps one shared Apache HttpClient and rebuilds it when the network switches between Wi-Fi and
 * the phone network. getClient builds the client lazily, with 30-second connect and read timeouts
 * and plain HTTP on port 80, and adds a proxy only on the phone network. onNetworkChanged sets the
 * flag and the status that the next getClient call reads.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus.NetStatus;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class HttpClientHolder {

	private static HttpClient client;



	private static boolean networkChanged = false;

	private static NetStatus netStatus = PhoneSystemStatus.getCurrentNetStatus();

	static HttpClient getClient() {

		if(client==null||networkChanged){

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			ThreadSafeClientConnManager cm =
				new ThreadSafeClientConnManager(params, registry);

			if(netStatus==NetStatus.phoneNet){
				ProxyConfigurer.configureProxy(params);
			}

			DefaultHttpClient client2 = new DefaultHttpClient(cm, params);

			// The new client is fully built before the old client's connection manager is shut
			// down.
			if(client!=null){
				client.getConnectionManager().shutdown();
			}
			client = client2;

			networkChanged = false;
		}
		return client;
	}


	public static void onNetworkChanged(){

		NetStatus currentNetStatus =  PhoneSystemStatus.getCurrentNetStatus();
		// Only a switch between Wi-Fi and the phone network counts. Any other transition leaves
		// both the flag and the stored status unchanged.
		if((netStatus==NetStatus.wifi&&currentNetStatus==NetStatus.phoneNet)
				||
		     (netStatus==NetStatus.phoneNet&&currentNetStatus==NetStatus.wifi)){

			networkChanged=true;
			netStatus = currentNetStatus;
		}
	}
}
