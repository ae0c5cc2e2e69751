/*
 * Sends the parameters through the session and wraps the sent protocol's id in a ResultWaiter
 * registered with the shared WeakResultTable, so a caller can later block for the reply.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.SessionParameters;

/**
 * 默认waiter,处理SimpleProtocolParameters参数和普通SessionParameters
 * 
 */
public class DefaultWaiterFactory implements WaiterFactory {
	private static final ILogger LOG = LoggerFactory
			.getLogger(DefaultWaiterFactory.class);
	private WeakResultTable resultTable = WeakResultTable.getInstance();
	private Session session;

	public DefaultWaiterFactory(Session session) {
		this.session = session;
	}

	/**
	 * The protocol must be sent first because its id becomes the waiter key. Null is returned when
	 * the session built no protocol for these parameters.
	 */
	@Override
	public final ResultWaiter createWaiter(SessionParameters parameters) {
		// 将协议发出
		Protocol protocol = (Protocol) this.session.send(parameters);

		ResultWaiter waiter = null;
		if (protocol != null)
		{
			waiter = new ResultWaiter(protocol.getId());
			this.resultTable.registerWaiter(waiter);
			waiter.callback = parameters.getCallback();
		} else {
			LOG
					.error("parameters can't create IProtocolHandler handler,return null");
		}

		return waiter;
	}

}
