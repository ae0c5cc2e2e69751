/*
 * Singleton factory; for the http type it returns the shared HttpConnection and registers the
 * given queue as the global response queue.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;

public final class ConnectionFactoryImpl implements ConnectionFactory {
	private static ConnectionFactoryImpl instance = new ConnectionFactoryImpl();
	private Connection connection;
	
	private ConnectionFactoryImpl() {
	}

	public static ConnectionFactory getInstance(){
		return instance;
	}

	@Override
	public final Connection getConnection(ConnectionType type,BlockingQueue target) {
		switch(type){
		case http:
			connection = HttpConnection.getInstance();
			ResponseQueue.setResponseQueue(target);
			break;
			default:break;
		}
		// Any type other than http leaves this field unchanged, so the last connection built, or
		// null if none, is returned.
		return connection;
	}


}
