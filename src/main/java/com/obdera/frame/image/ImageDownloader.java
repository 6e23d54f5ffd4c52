package com.obdera.frame.image;

import com.obdera.frame.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves an image of a paper (question, answer, analysis) to the local path its page points at.
 */
public class ImageDownloader {

	private static final String TAG = "ImageDownloader";

	private ImageDownloader() {
	}

	/**
	 * Downloads url to path on the calling thread; an existing file is kept. A failed download
	 * leaves no partial file.
	 */
	public static boolean download(String url, String path) {
		if (url == null || path == null) {
			return false;
		}
		File target = new File(path);
		if (target.exists() && target.length() > 0) {
			return true;
		}
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		File temp = new File(path + ".tmp");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error(TAG, "图片下载失败：" + url + " " + connection.getResponseCode());
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return temp.renameTo(target);
		} catch (Exception e) {
			Logger.error(TAG, "图片下载失败：" + url + " " + e.toString());
			return false;
		} finally {
			temp.delete();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
