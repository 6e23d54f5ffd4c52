package com.obdera.frame.crypto;

/**
 * Name under which some callers reach the app's text cipher; see {@link CryptoUtil}. The one-
 * argument form decrypts a text the server sent (key: the PRIVATE_KEY setting).
 */
public class Decryptor {

	public static String decrypt(String key, String encrypted) {
		return CryptoUtil.decrypt(key, encrypted);
	}

	public static String decrypt(String encrypted) {
		return CryptoUtil.decryptTransport(encrypted);
	}
}
