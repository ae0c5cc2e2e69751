/*
 * Stand-in for the app-store SDK's crypt helper (com.zte.appstore.common.tool.crypt.CryptUtil),
 * which no registry serves. It encrypts with the JDK's DESede and Base64.
 */
package com.zte.appstore.common.tool.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CryptUtil {

	/**
	 * Triple-DES (ECB, PKCS5 padding) of the UTF-8 text, as Base64. The key's UTF-8 bytes are
	 * repeated to the 24 bytes DESede needs, so a 16-byte key becomes K1 K2 K1.
	 */
	public static String encryptBy3DesAndBase64(String content, String key) {
		byte[] raw = key.getBytes(StandardCharsets.UTF_8);
		byte[] keyBytes = new byte[24];
		for (int i = 0; i < keyBytes.length; i++) {
			keyBytes[i] = raw[i % raw.length];
		}
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)));
			return Base64.getEncoder().encodeToString(
					cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
