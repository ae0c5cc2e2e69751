/*
 * HTTP-backed session. Building one takes the shared packet queue, gets an HTTP connection bound
 * to that queue, and starts a PacketDispatcher thread that hands queued packets to the listeners.
 * send builds a protocol from the parameters and pushes it over the connection. init logs in by
 * connecting on a helper thread within a time limit, and only once it succeeds.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.SessionParameters;
import com.fenrovel.xml.protocol.SimpleProtocolParameters;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * session for http message,inner sub protocol
 * 
 * 
 */
public class HttpSession extends AbstractSession
{

	static final ILogger LOG = LoggerFactory.getLogger(HttpSession.class);

	private BlockingQueue packetQueue = PacketQueue.getInstance();

	private ConnectionFactory connectionFactory = ConnectionFactoryImpl.getInstance();

	/**
	 * Relies on packetQueue and connectionFactory being set above it, since field initializers run
	 * in declaration order.
	 */
	Connection connection = connectionFactory.getConnection(ConnectionType.http, packetQueue);

	private PacketDispatcher packetDispatcher;

	private boolean initialized = false;

	{
		// Every HttpSession instance starts its own dispatcher thread when it is constructed.
		packetDispatcher = new PacketDispatcher(this);
		packetDispatcher.startThread();
	}

	public HttpSession()
	{

	}

	/**
	 * Returns the protocol that was sent, or null when the factory has none for this subdomain,
	 * namespace and method. Any callback is bound to the protocol before it is sent.
	 */
	@Override
	public final Object send(SessionParameters parameters)
	{
		Protocol protocol = null;
		boolean simple = parameters instanceof SimpleProtocolParameters;
		protocol = ProtocolFactory.getInstance().createProtocol(parameters.getSubDomain(), parameters.getXmlns(),
				parameters.getMethod(), simple);
		// if can't find specified protocol handler,will return null
		if (protocol != null)
		{
			protocol.setParameters(parameters);

			if (parameters.getCallback() != null)
			{
				protocol.registerCallback(parameters.getCallback());
			}
			connection.send(protocol);
		}
		else
		{
			LOG.error("Reflection can't find Specified IProtocolHandler,can't send");
		}
		return protocol;
	}

	/**
	 * 初始化session
	 */
	@Override
	public final synchronized void init(long delay)
	{

		// On a false login, an exception, or no answer within delay milliseconds, the method
		// returns with initialized still false, so a later call tries again.
		LOG.info("testing init http session");
		if (!this.initialized)
		{
			LOG.info("start to init http session");
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Callable loginTask = new HttpSessionLoginTask(this);
			Future future = executor.submit(loginTask);
			Object result;
			try
			{
				result = future.get(delay, TimeUnit.MILLISECONDS);
				Boolean loginResult = (Boolean) result;
				if (loginResult == false)
				{
					return;
				}
			}
			catch (Exception e)
			{
				LOG.info("", e);
				return;
			}
			finally
			{
				executor.shutdown();
			}
			this.initialized = true;
		}
		else
		{
			LOG.warn("has initialized,can't initialize again");
		}
	}

	@Override
	public final String getDomain()
	{
		return this.connection.getHost();
	}
}
