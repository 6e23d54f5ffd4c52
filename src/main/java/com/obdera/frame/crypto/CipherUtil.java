package com.obdera.frame.crypto;

/**
 * Turns a text the server sent encrypted (register page values) into plain text; see
 * {@link CryptoUtil#decryptTransport}. A text that is not such cipher text (e.g. plain JSON)
 * comes back unchanged.
 */
public class CipherUtil {

	public static String transform(String text) {
		if (text == null) {
			return null;
		}
		try {
			return CryptoUtil.decryptTransport(text);
		} catch (RuntimeException e) {
			return text;
		}
	}
}
