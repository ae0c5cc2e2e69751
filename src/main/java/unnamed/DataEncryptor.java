/*
 * Encrypts and decrypts byte payloads tagged by a text prefix, using AesCrypto with a key and
 * prefix chosen per format. decrypt checks the known prefixes in order and returns data that
 * matches none of them unchanged. encrypt writes only the first format, and only when enabled on a
 * release build, while encryptImage always writes the third.
 */
package unnamed;

import com.fenrovel.common.encrypt.IEncryptor;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus.ReleaseType;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.EncodingUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class DataEncryptor implements IEncryptor {

	protected final ILogger logger = LoggerFactory.getLogger(this.getClass());
	public boolean enabled = true;

	@Override
	public final byte[] decrypt(byte[] ds) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// This is the format encrypt produces, so encrypt followed by decrypt round-trips on
		// release builds.
		if (AesCrypto.hasPrefix(ds, "08310109")) {
			return AesCrypto.decrypt(ds, "ENCRYPTION_KEY_PLACEHOLDER_1", "08310109");
		} else if (AesCrypto.hasPrefix(ds, "01170711")) {
			byte[] oldCryptoPreFixBytes = EncodingUtils.getUTFBytes("01170711");
			if (oldCryptoPreFixBytes.length == 0 || AesCrypto.startsWith(ds, oldCryptoPreFixBytes)) {
				// Old layout: a 512-byte header holding two offsets, a plain middle part,
				// then two encrypted parts; the result is part two, middle, part one.
				ByteArrayInputStream in = new ByteArrayInputStream(ds);
				// Consumes the prefix bytes so the next reads hit the header offsets: e is where
				// the plain middle ends and part one starts, and l is where part two starts.
				in.read(oldCryptoPreFixBytes);
				int e = LengthReader.readLength(in);
				int l = LengthReader.readLength(in);
				byte[] t = new byte[e - 512];
				// The skip assumes the prefix and both lengths together take the prefix length
				// plus 8 bytes, which lands at offset 512; for example, e = 612, l = 1000 and 1500
				// input bytes give a 100-byte middle, a 388-byte part one and a 500-byte part two.
				in.skip(512 - oldCryptoPreFixBytes.length - 8);
				in.read(t);
				byte[] p1 = new byte[l - e];
				byte[] p2 = new byte[ds.length - l];
				in.read(p1);
				in.read(p2);
				byte[] p1t = AesCrypto.decrypt(p1, "ENCRYPTION_KEY_PLACEHOLDER_2", "");
				byte[] p2t = AesCrypto.decrypt(p2, "ENCRYPTION_KEY_PLACEHOLDER_2", "");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(p2t);
				out.write(t);
				out.write(p1t);
				ds = out.toByteArray();
			}
		} else if (AesCrypto.hasPrefix(ds, "19860921")) {
			ds = AesCrypto.decrypt(ds, "ENCRYPTION_KEY_PLACEHOLDER_3", "19860921");
		} else if (AesCrypto.hasPrefix(ds, "19870703")) {
			ds = AesCrypto.decrypt(ds, "ENCRYPTION_KEY_PLACEHOLDER_4", "19870703");
		}
		return ds;
	}

	@Override
	public final byte[] encrypt(byte[] ds) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Any other build type, or a disabled encryptor, gets back the same input array, not a
		// copy.
		if (this.enabled && PhoneSystemStatus.getSystemReleaseType() == ReleaseType.release) {
			return AesCrypto.encrypt(ds, "ENCRYPTION_KEY_PLACEHOLDER_1", "08310109");
		}
		return ds;
	}

	@Override
	public final byte[] encryptImage(byte[] bytes) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Ignores the enabled flag; the output carries the third prefix, so decrypt's third branch
		// reads it back.
		return AesCrypto.encrypt(bytes, "ENCRYPTION_KEY_PLACEHOLDER_3", "19860921");
	}

	@Override
	public final void setEnable(boolean enable) {
		this.enabled = enable;
	}
}
