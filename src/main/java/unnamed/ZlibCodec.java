/*
 * Compresses and inflates data in a chunked framing of big-endian int lengths, reusing one
 * ZlibStream per direction and 8192-byte output passes. compress writes the source length, then
 * each deflate pass as a length followed by its bytes, then a zero. Both decompress methods read
 * length-prefixed chunks until a non-positive length and inflate them. The leading source length
 * from compress is outside that chunk sequence, so a reader must consume it first, as
 * PacketCompressor.readCompressedStream does.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ZlibCodec {
	private ZlibStream inflateStream, deflateStream;
	private byte[] outputBuffer;
	private int bufferSize = 8192, compressionLevel = 9;


	public ZlibCodec(){

	}

	/** Reads four bytes as a big-endian int, or -1 if the array is not four bytes long. */
	public static  int bytesToInt(byte[] bytes) {
		int ret = -1;
		if ((bytes != null) && (bytes.length == 4)) {
			// Shift binds before &, and each byte is sign-extended, so the masks keep only its own
			// eight bits; 00 00 01 2C gives 300, and FF FF FF FF gives -1.
			ret = ((0xFF000000 & bytes[0] << 24)
					+ (0xFF0000 & bytes[1] << 16)
					+ (0xFF00 & bytes[2] << 8) + (0xFF & bytes[3]));
		}
		return ret;
	}

	public final byte[] decompressStream(InputStream inputStream) throws java.io.IOException {
		try {
			if (inflateStream == null) inflateStream = new ZlibStream();
			// Inflate state is reset on every call, so each call must start a fresh compressed
			// stream.
			inflateStream.initInflate();
			outputBuffer = new byte[bufferSize + 1];
			outputBuffer[bufferSize] = 0;
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			DataInputStream input = new DataInputStream(inputStream);
			// Input is a sequence of length-prefixed chunks ending with a non-positive length
			while (true) {
				int length = input.readInt();
				if (length <= 0) break;
				// Chunks are fed at most 8192 bytes at a time, so a 20000-byte chunk goes in as
				// 8192, 8192 and 3616.
				byte[] chunk = new byte[Math.min(length, bufferSize)];
				int remaining = length;
				while (remaining > 0) {
					int n = Math.min(remaining, chunk.length);
					input.readFully(chunk, 0, n);
					remaining -= n;
					inflateStream.input = chunk;
					inflateStream.inputOffset = 0;
					inflateStream.inputAvailable = n;
					// Repeats while input remains or the last pass filled the whole buffer, since
					// a full buffer may leave output pending.
					do {
						inflateStream.output = outputBuffer;
						inflateStream.outputOffset = 0;
						inflateStream.outputAvailable = bufferSize;
						int ret = inflateStream.inflate();
						// Any non-zero return aborts the whole call, and bytes already inflated
						// are discarded.
						if (ret != 0) {
							outputBuffer = null;
							throw new java.io.IOException("unzip failed with return value : " + ret);
						}
						int i = bufferSize - inflateStream.outputAvailable;
						output.write(outputBuffer, 0, i);
					} while ((inflateStream.inputAvailable > 0) || (inflateStream.outputAvailable == 0));
				}
			}
			return output.toByteArray();
		} finally {
			inputStream.close();
		}
	}

	public final byte[] decompressBuffer(ByteBuffer buffer)
			throws java.io.IOException{
		if (inflateStream == null) inflateStream = new ZlibStream();
		inflateStream.initInflate();
		outputBuffer = new byte[bufferSize + 1];
		outputBuffer[bufferSize] = 0;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		while (true) {
			int i = buffer.getInt();
			if (i <= 0) break;
			// Inflates straight from the backing array, so the buffer must be array-backed; input
			// stops at the chunk length or at the bytes remaining.
			inflateStream.input = buffer.array();
			inflateStream.inputOffset = (buffer.arrayOffset() + buffer.position());
			inflateStream.inputAvailable = Math.min(i, buffer.remaining());
			do {
				inflateStream.output = outputBuffer;
				inflateStream.outputOffset = 0;
				inflateStream.outputAvailable = bufferSize;
				int ret=inflateStream.inflate();
                if (ret != 0) {
					outputBuffer = null;
					throw new java.io.IOException("Compression failed with return value : " + ret);
				}
				int j = bufferSize - inflateStream.outputAvailable;
				output.write(outputBuffer, 0, j);
			} while ((inflateStream.inputAvailable > 0) || (inflateStream.outputAvailable == 0));
			// Inflation does not move the buffer position, so it is advanced past the chunk here.
			buffer.position(i + buffer.position());
		}
		return output.toByteArray();
	}

	public final byte[] compress(byte[] source) throws java.io.IOException {
		if (this.deflateStream == null) this.deflateStream = new ZlibStream();
		ZlibStream stream = this.deflateStream;
		int i = this.compressionLevel;
		// A new level-9 deflate state on every call makes each output an independent stream.
		stream.state = new ZlibState();
		stream.state.init(stream, i);
		this.outputBuffer = new byte[this.bufferSize + 1];
		this.outputBuffer[this.bufferSize] = 0;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DataOutputStream dataOutput = new DataOutputStream(output);
		dataOutput.writeInt(source.length);
		stream.input = source;
		stream.inputOffset = 0;
		stream.inputAvailable = source.length;
		// Each compressed chunk is written with its length; a zero length ends the data
		do {
			stream.output = this.outputBuffer;
			stream.outputOffset = 0;
			stream.outputAvailable = this.bufferSize;
			int ret;
			if (stream.state==null) ret = -2;
			else ret = stream.state.deflate(stream);
			if (ret != 0) {
				this.outputBuffer = null;
				throw new java.io.IOException("Compression failed with return value : " + ret);
			}
			// Bytes produced by this pass; for example, 300 of 8192 slots left unused means 7892
			// bytes are written.
			int j = this.bufferSize - stream.outputAvailable;
			dataOutput.writeInt(j);
			dataOutput.write(this.outputBuffer, 0, j);
		} while ((stream.inputAvailable > 0) || (stream.outputAvailable == 0));
		// The zero length ends the sequence for the readers' length <= 0 check.
		dataOutput.writeInt(0);
		return output.toByteArray();
	}
}
