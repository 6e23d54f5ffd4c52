package com.obdera.lib.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES reader of the files in an activation package (timepoint.xml, paper.xml):
 * DES/ECB/NoPadding, the key being the first 8 bytes of the MD5 of the UTF-8 string key, the
 * cipher text hex; the plain text was zero-padded to a multiple of 8 bytes, and the trailing zero
 * bytes are dropped. Failures throw an unchecked exception.
 */
public class DES {

	public static String decryptWithNo(String encrypted, String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			byte[] k = new byte[8];
			System.arraycopy(md5, 0, k, 0, 8);
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
			String hex = encrypted.trim();
			byte[] in = new byte[hex.length() / 2];
			for (int i = 0; i < in.length; i++) {
				in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			byte[] out = cipher.doFinal(in);
			int end = out.length;
			while (end > 0 && out[end - 1] == 0) {
				end--;
			}
			return new String(out, 0, end, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException("decrypt failed", e);
		}
	}
}
