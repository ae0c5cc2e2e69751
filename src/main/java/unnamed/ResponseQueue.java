/*
 * Static holder: ConnectionFactoryImpl sets the response queue for http connections, and
 * getMessageQueue hands out the MessageQueue singleton.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.concurrent.BlockingQueue;

/**
 * Holds the shared response queue and gives access to the outgoing message queue.
 */
public class ResponseQueue {

	private static final ILogger logger = LoggerFactory.getLogger(ResponseQueue.class);
	private static BlockingQueue responseQueue;
	
	public static MessageQueue getMessageQueue() {
		return MessageQueue.getInstance();
	}
	public static void setResponseQueue(BlockingQueue responseQueue) {
		ResponseQueue.responseQueue = responseQueue;
	}
	
	public static BlockingQueue getResponseQueue() {
		// A missing queue is only logged; null is still returned to the caller.
		if(null == responseQueue){
			logger.error("responseQueue is null,must initialize ResponseQueue!!!!!");
		}
		return responseQueue;
	}
	
}
