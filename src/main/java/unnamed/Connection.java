/*
 * Contract for a connection that queues protocols to send, reports its host and connects.
 */
package unnamed;

import com.fenrovel.common.utils.exception.FenrovelException;

public interface  Connection {
	void send(Protocol protocol);
	String getHost();
	void connect() throws FenrovelException, InterruptedException, UrlException, XmlParseException;
}
