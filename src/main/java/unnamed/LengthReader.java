package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the lengths of a stored header.
 */
final class LengthReader {
	private LengthReader() {
	}

	/** Four bytes, big-endian. */
	static int readLength(InputStream in) throws IOException {
		return new DataInputStream(in).readInt();
	}
}
