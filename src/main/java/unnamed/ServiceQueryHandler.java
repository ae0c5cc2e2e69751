/*
 * Builds service tasks for session parameters. Each task wraps a ResultWaiter created by sending
 * the request over the shared session. The handler's ServiceListener feeds the replies into
 * WeakResultTable.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.core.service.IServiceParameters;
import com.fenrovel.core.service.IServiceTask;
import com.fenrovel.core.service.ServiceTask;
import com.fenrovel.xml.protocol.SessionParameters;

/**
 * http service handler
 * 
 */
public class ServiceQueryHandler implements ServiceTaskFactory
{

	static final ILogger LOG = LoggerFactory.getLogger(ServiceQueryHandler.class);

	private Session session = SessionProviderImpl.getInstance().getSession();

	private WaiterFactory waiterFactory = new DefaultWaiterFactory(session);

	WeakResultTable resultTable = WeakResultTable.getInstance();

	private SessionListener listener = new ServiceListener(this);

	/**
	 * Each handler adds its own listener to the shared session.
	 */
	public ServiceQueryHandler()
	{
		session.addListener(listener);
	}

	/**
	 * Returns null when the parameters aren't SessionParameters or when no protocol could be sent.
	 */
	@Override
	public final IServiceTask createTask(IServiceParameters parameters)
	{
		ResultWaiter waiter = null;
		IServiceTask task = null;
		if (parameters instanceof SessionParameters)// session protocol
		{
			waiter = waiterFactory.createWaiter((SessionParameters) parameters);
			if (waiter != null)
			{
				task = new ServiceTask(waiter);
			}
			else
			{
				LOG.error("waiter is null");
			}
		}
		else
		{
			LOG.warn("parameters isn't lawful ,can't query");
		}
		return task;
	}

	/**
	 * Runs the session login, blocking for up to delay milliseconds.
	 */
	@Override
	public final void setDelay(long delay)
	{
		this.session.init(delay);
	}
}
