/*
 * Byte storage with open, append and rotate steps; SafeFilePendingQueue implements it with files.
 */
package unnamed;

import java.io.IOException;

public interface PendingDataQueue {
	void append(byte[] bytes) throws IOException;

	boolean rotate() throws IOException;

	void open() throws IOException;
}
