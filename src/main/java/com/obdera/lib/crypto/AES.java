package com.obdera.lib.crypto;

import com.obdera.frame.crypto.CryptoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Name under which the older classes reach the app's text cipher; see {@link CryptoUtil}
 * (AES/ECB/PKCS5Padding, key = MD5 of the string key, uppercase hex text).
 */
public class AES {

	public static String encrypt(String key, String plain) {
		return CryptoUtil.encrypt(key, plain);
	}

	public static String decrypt(String key, String encrypted) {
		return CryptoUtil.decrypt(key, encrypted);
	}

	/** The 16-byte AES key made from a seed: MD5 of the seed bytes. */
	public static byte[] getRawKey(byte[] seed) throws Exception {
		return MessageDigest.getInstance("MD5").digest(seed);
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Imports an activated video: keyFile is the lecture's media as the package carries it,
	 * protected with the courseware key (the file cipher, {@link com.obdera.frame.crypto.FileCipher});
	 * it is turned into datFile protected with the device key decKey, so that only playback on this
	 * device reads it. Fails (false) when keyFile is missing or a step fails.
	 */
	public static boolean encryptFileWithImport(File keyFile, File datFile, String key, String decKey) {
		if (keyFile == null || datFile == null || !keyFile.isFile()) {
			return false;
		}
		File plain = new File(datFile.getParentFile(), datFile.getName() + ".tmp");
		try {
			InputStream in = new FileInputStream(keyFile);
			boolean ok;
			try {
				ok = com.obdera.frame.crypto.FileCipher.crypt(in, plain, key);
			} finally {
				in.close();
			}
			if (!ok) {
				return false;
			}
			in = new FileInputStream(plain);
			try {
				return com.obdera.frame.crypto.FileCipher.crypt(in, datFile, decKey);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			plain.delete();
		}
	}

	private static String readText(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8").trim();
		} finally {
			in.close();
		}
	}
}
