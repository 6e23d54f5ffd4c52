package com.obdera.frame.crypto;

import java.security.MessageDigest;

/**
 * The app's one hash family (the stand-in server recomputes every pkey with the same rules):
 * <ul>
 * <li>md5 / hash / digest: MD5 of the UTF-8 bytes, 32 lowercase hex digits.</li>
 * <li>digestAlternate: the same MD5 in 32 uppercase hex digits.</li>
 * <li>truncatedHash(s, 16): the middle 16 digits (index 8 to 24) of the lowercase MD5; any other
 * length gives the first len digits.</li>
 * <li>sha1: SHA-1 of the UTF-8 bytes, 40 lowercase hex digits.</li>
 * </ul>
 * A null input is hashed as the empty string.
 */
public class HashUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String md5(String source) {
		return digestWith("MD5", source);
	}

	public static String hash(String source) {
		return md5(source);
	}

	public static String hash(String source, int len) {
		return truncatedHash(source, len);
	}

	public static String digest(String source) {
		return md5(source);
	}

	public static String digestAlternate(String source) {
		return md5(source).toUpperCase();
	}

	public static String truncatedHash(String source, int len) {
		String full = md5(source);
		if (len == 16) {
			return full.substring(8, 24);
		}
		return full.substring(0, Math.max(0, Math.min(len, full.length())));
	}

	public static String sha1(String source) {
		return digestWith("SHA-1", source);
	}

	static String digestWith(String algorithm, String source) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			byte[] bytes = md.digest((source == null ? "" : source).getBytes("UTF-8"));
			return toHex(bytes);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
			out[2 * i + 1] = HEX[bytes[i] & 0xF];
		}
		return new String(out);
	}
}
