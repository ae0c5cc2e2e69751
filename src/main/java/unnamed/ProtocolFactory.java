/*
 * Keeps a process-wide registry of protocol classes keyed by host, namespace and action, plus the
 * callback map that BaseProtocol fills and reads. createProtocol instantiates the registered class
 * or falls back to SimpleDataProtocol. It then configures the new protocol with the same host,
 * namespace and action. The class map is filled once, in the private constructor reached through
 * getInstance.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.xml.protocol.IProtocolCallBack;

import java.util.HashMap;
import java.util.Map;

public class ProtocolFactory implements ProtocolManager {
	private static final ILogger logger = LoggerFactory
			.getLogger(ProtocolFactory.class);
	/**
	 * Keyed by BaseProtocol's dotted key, not by buildKey below.
	 */
	private Map callbacks = new HashMap();
	private Map protocolClasses = new HashMap();
	private static ProtocolFactory instance;

	private ProtocolFactory() {
		this.protocolClasses.put(buildKey("interactive",
				"jabber:iq:interactive", "get:update"), UpdateProtocol.class);
		this.protocolClasses.put(buildKey(null, "jabber:iq:auth", null),
				LoginProtocol.class);
		this.protocolClasses.put(buildKey(null, "jabber:iq:register", null),
				RegisterProtocol.class);
		this.protocolClasses.put(
				buildKey("note", "jabber:iq:note", "get:note"),
				NoteProtocol.class);
		this.protocolClasses.put(
				buildKey("note", "jabber:iq:note", "send:note"),
				NoteSendCommand.class);
		this.protocolClasses.put(buildKey("wallpaper",
				"jabber:iq:wallpaper", "add:wallpaper:history"),
				WallpaperHistoryCommand.class);
		this.protocolClasses.put(buildKey("wallpaper",
				"jabber:iq:wallpaper", "get:resource:list"),
				WallpaperResourceCommand.class);
		this.protocolClasses.put(buildKey("wallpaper",
				"jabber:iq:wallpaper", "get:wallpaper:list"),
				WallpaperDetailCommand.class);
	}

	/**
	 * Empty or null parts become default and are joined with hyphens. For example, (null,
	 * jabber:iq:auth, null) gives default-jabber:iq:auth-default, the key LoginProtocol is
	 * registered under.
	 */
	private static String buildKey(String host, String namespace, String action) {
		StringBuilder sb = new StringBuilder();
		sb.append(defaultIfEmpty(host)).append("-");
		sb.append(defaultIfEmpty(namespace)).append("-");
		sb.append(defaultIfEmpty(action));

		return sb.toString();
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ProtocolManager getInstance() {
		if (instance == null) {
			instance = new ProtocolFactory();
		}
		return instance;
	}

	private static String defaultIfEmpty(String str) {
		return StringUtils.isEmpty(str) ? "default" : str;
	}

	/**
	 * Despite the parameter name, the argument is the full callback key built by BaseProtocol.
	 */
	public final IProtocolCallBack getCallback(String hostname) {
		return (IProtocolCallBack) this.callbacks.get(hostname);
	}

	public final Protocol createProtocol(String host, String namespace,
			String action, boolean isSimpleXMLPacket) {
		Protocol product = null;

		// The simple: action prefix forces SimpleDataProtocol even when a class is registered for
		// that key.
		if ((isSimpleXMLPacket)
				|| ((action != null) && (action.startsWith("simple:")))) {
			product = new SimpleDataProtocol();
		} else {
			try {
				logger.verbose("[get protocol] [{}]", buildKey(host, namespace,
						action));
				// An unregistered key gives a null class, and calling newInstance on it throws
				// NullPointerException, which the last handler catches. product then stays null
				// and SimpleDataProtocol is used.
				Class classz = (Class) this.protocolClasses.get(buildKey(host,
						namespace, action));
				product = (Protocol) classz.newInstance();
			} catch (InstantiationException e) {
				logger.error("", e);
			} catch (IllegalAccessException e) {
				logger.error("", e);
			} catch (Exception e) {
				logger.error("", e);
			}

			if (product == null) {
				product = new SimpleDataProtocol();
			}
		}

		// Every product, including the fallback, gets the requested host as its prefix, which
		// BaseProtocol uses to rewrite the jid and to build the callback key.
		product.setPrefix(host);
		product.setNamespace(namespace);
		product.setAction(action);

		return product;
	}

	public final void addCallback(String host, IProtocolCallBack callback) {
		this.callbacks.put(host, callback);
	}
}
