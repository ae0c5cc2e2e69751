package com.fenrovel.common.utils.string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Content hashes as lowercase hex MD5, the form that FileData's hash and the file names built from
 * it use.
 */
public class DigestStringUtils {

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] digest) {
		StringBuilder result = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			result.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return result.toString();
	}

	public static String hash(byte[] bytes) {
		return toHex(md5().digest(bytes));
	}

	public static String hash(String text) {
		return hash(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String hash(File file) throws IOException {
		MessageDigest digest = md5();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return toHex(digest.digest());
	}
}
