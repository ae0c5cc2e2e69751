/*
 * Singleton HTTP connection: creating it starts the TaskDistributionCenter once, send puts
 * non-null protocols on the shared message queue, and connect delegates to LoginManager's
 * autoLogin.
 */
package unnamed;

import com.fenrovel.common.utils.exception.FenrovelException;

public final class HttpConnection implements Connection {

	private static HttpConnection instance = new HttpConnection();
	private LoginManager handler = LoginManager.getInstance();

	private HttpConnection(){
		TaskDistributionCenter taskCenter = TaskDistributionCenter.getInstance();
		taskCenter.start();
	}
	
	static HttpConnection getInstance(){
		return instance;
	}
	@Override
	public final void send(Protocol protocol){
		if(null != protocol){
			ResponseQueue.getMessageQueue().add(protocol);
		}
	}
	@Override
	public final void connect() throws FenrovelException, InterruptedException, UrlException, XmlParseException{
		handler.autoLogin();
	}

	@Override
	public final String getHost() {
		// A fixed default host is used while Config.host is unset.
		return Config.host != null ? Config.host : "server.example";
	}


}
