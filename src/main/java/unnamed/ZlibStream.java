package unnamed;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A zlib stream over java.util.zip: the caller sets input/inputOffset/inputAvailable and
 * output/outputOffset/outputAvailable, and each call moves them past what it used. The deflate
 * side lives in state (ZlibState).
 */
final class ZlibStream {
	byte[] input;
	int inputOffset;
	int inputAvailable;
	byte[] output;
	int outputOffset;
	int outputAvailable;
	ZlibState state;
	private Inflater inflater;

	void initInflate() {
		if (inflater != null)
			inflater.end();
		inflater = new Inflater();
	}

	/**
	 * Inflates what fits into the output; 0 when fine (also at the end of the stream), -3 for
	 * data that is not zlib.
	 */
	int inflate() {
		if (inflater == null)
			return -2;
		if (inflater.finished()) {
			// nothing follows the end of the stream
			inputOffset += inputAvailable;
			inputAvailable = 0;
			return 0;
		}
		if (inputAvailable > 0)
			inflater.setInput(input, inputOffset, inputAvailable);
		try {
			int n = inflater.inflate(output, outputOffset, outputAvailable);
			outputOffset += n;
			outputAvailable -= n;
		} catch (DataFormatException e) {
			return -3;
		}
		int remaining = inflater.finished() ? 0 : inflater.getRemaining();
		inputOffset += inputAvailable - remaining;
		inputAvailable = remaining;
		return 0;
	}
}
