package com.obdera.frame.player.avplay;

import android.content.Context;

import com.obdera.frame.crypto.FileCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;

/**
 * Downloaded videos are kept encrypted in videofile.dat (FileCipher, keyed on the device). For playing, the
 * file is decrypted to videofile.mp4 in the same folder; the player deletes that copy when it stops.
 */
public class VideoUtil {
	public static final String ENCRYPTED_NAME = "videofile.dat";
	public static final String PLAIN_NAME = "videofile.mp4";

	/**
	 * Decrypts dir/videofile.dat with key into dir/videofile.mp4. Returns false when there is nothing to
	 * decrypt or the file can't be written. The cipher has no padding to check, so a wrong key shows in the
	 * result: when the decrypted data does not start like a media file, the copy is deleted and
	 * BadPaddingException is thrown, so that the caller can try another key.
	 */
	public static boolean decryptMp4File(Context context, String dir, String key) throws BadPaddingException {
		if (dir == null || key == null || key.length() == 0) {
			return false;
		}
		File dat = new File(dir, ENCRYPTED_NAME);
		if (!dat.isFile()) {
			return false;
		}
		File mp4 = new File(dir, PLAIN_NAME);
		InputStream in = null;
		try {
			in = new FileInputStream(dat);
			if (!FileCipher.crypt(in, mp4, key)) {
				return false;
			}
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// closed
				}
			}
		}
		if (!isMediaFile(mp4)) {
			mp4.delete();
			throw new BadPaddingException("the key does not fit " + dat.getPath());
		}
		return true;
	}

	/** Whether the file starts like an mp4 (its ftyp box), as every decrypted video here does. */
	static boolean isMediaFile(File file) {
		byte[] head = new byte[12];
		int n;
		try (InputStream in = new FileInputStream(file)) {
			n = in.read(head);
		} catch (IOException e) {
			return false;
		}
		if (n < 4) {
			return false;
		}
		String ascii = new String(head, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1);
		return n >= 8 && ascii.startsWith("ftyp", 4);
	}
}
