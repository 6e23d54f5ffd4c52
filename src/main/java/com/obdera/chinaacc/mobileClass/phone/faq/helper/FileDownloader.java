/*
 * Saves a URL's response body to a local path on a background thread; AudioPlayer uses it to keep
 * a copy of streamed audio. start checks both strings, creates the parent directory and an empty
 * target file on the calling thread, then launches DownloadThread. Callers get no result or
 * completion signal.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.AllClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.FileUtil;

/**
 * 
 * 文件下载工具类
 * 
 */
public class FileDownloader {
	private String url;
	private String savePath;
	private File targetFile;

	public FileDownloader(String url, String path) {
		this.url = url;
		this.savePath = path;
	}

	public void start() {
		if (FileUtil.isEmpty(this.url)
				|| FileUtil.isEmpty(this.savePath))
			return;

		// An existing file is left in place here, and the thread overwrites it.
		targetFile = new File(savePath);
		if (!targetFile.exists()) {
			try {
				DirUtil.createDir(targetFile.getParent());
				targetFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("文件目录不存在");
				return;
			}
		}
		new DownloadThread().start();
	}

	class DownloadThread extends Thread {
		@Override
		public void run() {
			DefaultHttpClient hc = new DefaultHttpClient();
			HttpParams httpParams = hc.getParams();
			// Five-second limits, for connecting and for each read.
			httpParams.setParameter(AllClientPNames.CONNECTION_TIMEOUT,
					5000);
			// 设置读取数据超时时间
			httpParams.setParameter(AllClientPNames.SO_TIMEOUT,
					5000);
			HttpGet hg = new HttpGet(FileDownloader.this.url);
			InputStream is;
			boolean opened = false;
			try {
				HttpResponse hr = hc.execute(hg);
				int status = hr.getStatusLine().getStatusCode();
				// Non-2xx responses count as failures, so no error page body is written to the
				// file.
				if (status < 200 || status >= 300)
					throw new IOException("HTTP status " + status);
				is = hr.getEntity().getContent();
				if (is != null) {
					FileOutputStream fos = new FileOutputStream(targetFile);
					opened = true;
					try {
						byte[] buffer = new byte[1024];
						int ch = 0;
						while ((ch = is.read(buffer)) != -1) {
							fos.write(buffer, 0, ch);
						}

						fos.flush();
					} finally {
						if (fos != null)
							fos.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the file is deleted if writing had begun or it is still empty, so
				// neither a partial nor an empty file remains.
				if (opened || targetFile.length() == 0)
					targetFile.delete();
			} finally {
				// Shutting down the connection manager releases the connection on success and on
				// failure alike.
				hc.getConnectionManager().shutdown();
			}
		}
	}
}
