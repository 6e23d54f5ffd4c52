/*
 * Streams an HTTP 200 response into a temporary sibling file and moves it over the target only
 * after the whole body is copied. The string overload rejects a blank url or path before
 * delegating.
 */
package com.obdera.frame.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a file (the folders are made first). True on HTTP 200 with the file
 * written; a failed download leaves no partial file.
 */
public class DownloadUtil {

	public static boolean download(String url, String path) {
		if (FileUtil.isEmpty(url) || FileUtil.isEmpty(path)) {
			return false;
		}
		return download(url, new File(path));
	}

	public static boolean download(String url, File file) {
		HttpURLConnection conn = null;
		File tmp = new File(file.getAbsolutePath() + ".tmp");
		try {
			if (file.getParentFile() != null) {
				FileUtil.createDir(file.getParent());
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 s and each read up to 20 s; a timeout throws and the
			// method returns false.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// If the plain rename fails, for example when the target already exists, the old file
			// is deleted and the rename is tried once more.
			return tmp.renameTo(file) || (file.delete() && tmp.renameTo(file));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			tmp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
