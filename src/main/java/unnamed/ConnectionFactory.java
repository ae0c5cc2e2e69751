/*
 * Contract for getting a connection of a given type tied to a queue.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;

public interface ConnectionFactory {

	 Connection getConnection(ConnectionType type, BlockingQueue target);

}
