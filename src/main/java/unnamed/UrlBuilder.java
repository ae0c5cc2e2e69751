/*
 * Singleton that assembles the request URL from a front URL plus a query of version, client type,
 * an MD5 token and, when a session exists, session and user ids. The token is an MD5 of a fixed
 * prefix, the platform and a date, which defaults to the day the instance was created and can be
 * replaced with setDate. buildUrl caches its result for getUrl, so setFrontUrl must come before
 * buildUrl and buildUrl before getUrl.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the signed request URL for the server.
 */
public class UrlBuilder {

	private static final ILogger logger = LoggerFactory.getLogger(UrlBuilder.class);
	private static UrlBuilder instance = new UrlBuilder();
	private String date;
	private String frontUrl;
	private String channel;
	private String url;
	private String token;
	private String version = "2";
	private String clientType = "z";
	private String uid ;
	private String sessionId;

	private UrlBuilder(){
		// Formatted once in the default time zone; it does not change at midnight unless setDate
		// is called.
		SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
		date = dateFormat.format(new Date());
	}

	public static UrlBuilder getInstance() {
		return instance;
	}
	
	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String buildUrl() throws UrlException  {	
		try{
			if(null == frontUrl){
				logger.error("front url is null,can't generate URL");
				throw new UrlException("front url is null,can't generate URL");
			}
			token = StringUtils.md5("pqrs-client-"+PhoneSystemStatus.getPlatform()+"-"+date);
			String backUrl = "?v=" + version + "&c=" + clientType;
			backUrl += "&st="+token;
			// uid is added only together with a session id; e.g. sid s1 and uid u1 append
			// &sid=s1&uid=u1, while a uid without a session adds nothing.
			if(null != sessionId){
				backUrl += "&sid="+sessionId;
				if(null !=uid){
					backUrl += "&uid="+uid;
				}
			}
			url = frontUrl + backUrl;
			return url;

		}catch(java.security.NoSuchAlgorithmException ex){
			// Both digest failures are logged and rethrown as UrlException with the original
			// cause.
			String message = " generate md5 code falied!";
			logger.error(message , ex);
			throw new UrlException(message, ex);
		}catch(UnsupportedEncodingException ex){
			String message = "generating md5,parameter isn't utf-8 code";
			logger.error(message, ex);
			throw new UrlException(message, ex);
		}
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getUrl() throws UrlException {
		// Throws until buildUrl has succeeded at least once.
		if(url == null){
			logger.error("URL is null,please call creatURL()");
			throw new UrlException("URL is null,please call creatURL()");
		}
		return url;
	}
	public final void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}

	public final String getChannel() {
		return channel;
	}

	public final void setFrontUrl(String frontUrl) {
		this.frontUrl = frontUrl;
	}

	public final String getUid() {
		return uid;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final String getSessionId() {
		return sessionId;
	}


}
