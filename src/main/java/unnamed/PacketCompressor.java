/*
 * Wraps one shared ZlibCodec: decompress runs the codec's compress on outgoing bytes, and
 * readCompressedStream reads a four-byte expected length, inflates the chunked rest and insists
 * the sizes match. On any IOException both methods replace the shared codec with a new one before
 * rethrowing, so a broken codec state is not reused.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PacketCompressor {
	private static String ackXml="<iq from=\"interactive.vendor.example\" id=\"petua_430_1\" type=\"result\"><query xmlns=\"jabber:iq:interactive\"><method name=\"add:analysis\"/></query></iq>";
	public static byte[] readCompressedStream(InputStream inputStream)
			throws IOException {
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] lengthBytes = new byte[4];
			// The stream starts with the expected decompressed length
			if (inputStream.read(lengthBytes) == 4) {
				byte[] inflated = inflater.decompressStream(inputStream);
				if (ZlibCodec.bytesToInt(lengthBytes) == inflated.length) {
					output.write(inflated);
				} else {
					System.out.println("illegal length:"+ZlibCodec.bytesToInt(lengthBytes));
					throw new IOException("illegal input,can't inflate!!");
				}
			}
			// If the first read yields anything other than four bytes, nothing is inflated and the
			// result is empty.
			return output.toByteArray();
		} catch (IOException e) {
			inflater = new ZlibCodec();
			throw new IOException("", e);
		}
	}


	public static byte[] decompress(byte[] source) throws IOException {
		try {
			return inflater.compress(source);
		} catch (IOException e) {
			inflater = new ZlibCodec();
			throw new IOException("", e);
		}
	}

	private static ZlibCodec inflater = new ZlibCodec();
}
