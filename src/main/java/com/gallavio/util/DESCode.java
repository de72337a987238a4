package com.gallavio.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The cipher shared with the phone app, the member centre and the payment gateway: DES/ECB/PKCS5Padding
 * over UTF-8, the cipher text written as hex so that it travels in a URL unencoded. The key is the
 * des.key system property.
 */
public class DESCode {
	private static final String KEY = System.getProperty("des.key", "gallavio");

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}

	/** Encrypts plain text. */
	public static String requestXml(String plain) throws GeneralSecurityException {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** Decrypts what requestXml wrote; anything else throws. */
	public static String responseXml(String hex) throws GeneralSecurityException {
		if (hex == null || hex.length() % 2 != 0) {
			throw new GeneralSecurityException("not a cipher text");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
	}
}
