package com.ixrivik.MultimodeBilling.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utilities {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of str.
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
