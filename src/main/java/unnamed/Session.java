/*
 * Message session: it sends requests, logs in through init, and notifies added listeners of
 * incoming packets.
 */
package unnamed;

import com.fenrovel.xml.protocol.SessionParameters;

public interface Session
{

	Object send(SessionParameters parameters);

	String getId();

	void init(long delay);

	void addListener(SessionListener listener);

	/**
	 * 查询服务器主域名
	 */
	String getDomain();

}
