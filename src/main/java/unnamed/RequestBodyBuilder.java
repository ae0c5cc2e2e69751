/*
 * Builds the body element wrapping each handler's request, using one shared instance whose
 * buildBody is synchronized.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.Iterator;
import java.util.List;

public class RequestBodyBuilder {

	private static final ILogger logger =LoggerFactory.getLogger(RequestBodyBuilder.class);

	private static RequestBodyBuilder instance =new RequestBodyBuilder();
	private ConstantLongBackoff waitConfig = ConstantLongBackoff.getInstance();
	private RequestCounter ridProvider = RequestCounter.getInstance();
	private UrlBuilder sessionProvider = UrlBuilder.getInstance();

	private RequestBodyBuilder(){

	}

	public  static RequestBodyBuilder getInstance(){
		return instance;
	}

	public final synchronized String buildBody(List list) throws ConfigException{
		if(list==null){
			throw new NullPointerException("parameter date is null");
		}
		// The first request (counter at 1) carries hold and alive and no sid; later requests carry
		// the session id. Either way next() consumes one rid. wait is the delay divided by 1000
		// with integer division, so 2500 gives 2.
		String body = ridProvider.current()==1?"<body rid=\""+ridProvider.next()+"\" count=\""+list.size()+"\" wait=\""+waitConfig.getDelay()/1000+"\" hold=\"1\"  alive =\"120\">":
			"<body rid=\""+ridProvider.next()+"\" count=\""+list.size()+"\" wait=\""+waitConfig.getDelay()/1000+"\" sid=\""+sessionProvider.getSessionId()+"\">";
		StringBuilder bodyBuilder = new StringBuilder();
		for(Iterator it = list.iterator();it.hasNext();){
			Protocol handler = (Protocol) it.next();
			// This check runs after next(), so the host may be null only when the counter now
			// reads 2. An empty list skips the check and yields an empty body with count 0.
			if(ridProvider.current()!=2){
				if(Config.host==null)
					throw new ConfigException("parameter date is null");
			}
			logger.info("handler ={}", handler);
			logger.info("GlobalData.domain ={}", Config.host);
			bodyBuilder.append(handler.newRequest(Config.host).toString());
		}
		body =body+bodyBuilder.toString()+"</body>";
		return body;
	}

}
