package com.obdera.frame.crypto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;

/**
 * File cipher for downloaded videos: AES/CTR/NoPadding with the key made from the string key as
 * in {@link CryptoUtil} (MD5 of its UTF-8 bytes) and a zero counter block. CTR is its own
 * inverse, so crypt turns a plain file into a protected one and back; encrypt is the same
 * operation. Returns false when anything fails (the partial output is deleted).
 */
public class FileCipher {

	public static boolean encrypt(InputStream in, File out, String key) {
		return crypt(in, out, key);
	}

	public static boolean crypt(InputStream in, File out, String key) {
		OutputStream os = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, CryptoUtil.keySpec(key), new IvParameterSpec(new byte[16]));
			os = new CipherOutputStream(new FileOutputStream(out), cipher);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			os.close();
			os = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (os != null) {
				try {
					os.close();
				} catch (Exception e2) {
					// ignore
				}
			}
			out.delete();
			return false;
		}
	}
}
