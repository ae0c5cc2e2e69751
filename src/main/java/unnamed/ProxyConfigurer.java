package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

/**
 * config proxy service.
 * 
 *  
 */
public class ProxyConfigurer {
	/**
	 * Sets the APN proxy as the default route proxy when the phone reports one. With an empty
	 * proxy host the params are left unchanged.
	 */
	public static void configureProxy(final HttpParams clientParams) {
		final String proxyIP = PhoneSystemStatus.getAPNProxy();
        if (!StringUtils.isEmpty(proxyIP)) {
            final int port = PhoneSystemStatus.getAPNPort();
            final HttpHost proxy = new HttpHost(proxyIP, port);
            LoggerFactory.getLogger(ProxyConfigurer.class).debug("proxy {}:{}", proxyIP, port);
            clientParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
	}
}
