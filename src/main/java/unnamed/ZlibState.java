package unnamed;

import java.util.zip.Deflater;

/**
 * Deflate side of a ZlibStream over java.util.zip. Each deflate call takes what input is left,
 * and writes it out completely, ending the zlib stream once all input is in.
 */
final class ZlibState {
	private Deflater deflater;

	int init(ZlibStream stream, int level) {
		deflater = new Deflater(level);
		return 0;
	}

	int deflate(ZlibStream stream) {
		if (deflater == null)
			return -2;
		if (stream.inputAvailable > 0) {
			deflater.setInput(stream.input, stream.inputOffset, stream.inputAvailable);
			deflater.finish();
		} else if (!deflater.finished()) {
			deflater.finish();
		}
		long read = deflater.getBytesRead();
		int n = deflater.deflate(stream.output, stream.outputOffset, stream.outputAvailable);
		stream.outputOffset += n;
		stream.outputAvailable -= n;
		int used = (int) (deflater.getBytesRead() - read);
		stream.inputOffset += used;
		stream.inputAvailable -= used;
		return 0;
	}
}
