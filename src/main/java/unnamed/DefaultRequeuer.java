/*
 * Returns failed items to the shared MessageQueue singleton, fetched once per instance, by passing
 * the whole list to addAll; a null list is ignored and nothing is logged for it.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.List;

/**
 * 缺省错误包的再次入队列策略
 * 
 */

public class DefaultRequeuer implements Requeuer {
	private static final ILogger log = LoggerFactory.getLogger(DefaultRequeuer.class);

	private MessageQueue requestQueue = MessageQueue.getInstance();

	/**
	 * 错误包的再次入队列
	 */
	@Override
	public final void requeue(List errors) {
		if (errors != null) {
			log.info("push errors to requestQueue again!");
			// 发送没有成功的
			requestQueue.addAll(errors);
		}
	}

}
