/*
 * Downloads one URL to a local path over HTTP GET on a background thread. startDownlaod creates
 * the target file and its folder first, then the thread streams the response into it. The file is
 * deleted when the status is not 200, or when a failure leaves it partial or empty. No result is
 * reported to the caller.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

import com.obdera.frame.util.FileUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 用HTTPGET下载文件
 *
 */
public class DownloadUtil {

	private String url;
	private String path;
	private File file;

	public DownloadUtil(String url, String path) {
		this.url = url;
		this.path = path;
	}

	public void startDownlaod(){
		// An empty url or path, or a file that cannot be created, means no thread is started.
		if(StringUtil.isEmpty(url) || StringUtil.isEmpty(path)){
			return;
		}
		file = new File(path);
		if(!file.exists()){
			try {
				FileUtil.createFolder(file.getParent());
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("文件目录不存在");
				return;
			}
		}
		DownloadThread thread = new DownloadThread();
		thread.start();
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	class DownloadThread extends Thread {

		@Override
		public void run() {
			// 创建HTTPCLIENT，并设置超时时间
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
			FileOutputStream out = null;
			InputStream is = null;
			try {
				// Connection and read each time out after 5 seconds; any non-200 status deletes
				// the pre-created file.
				HttpResponse response = httpClient.execute(new HttpGet(url));
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					file.delete();
					return;
				}
				HttpEntity entity = response.getEntity();
				// 防止无网络等情况下输入流为空
				is = entity.getContent();
				if (is != null) {
					out = new FileOutputStream(file);
					byte[] temp = new byte[1024];
					int i = 0;
					while ((i = is.read(temp)) != -1) {
						out.write(temp, 0, i);
					}
					out.flush();
					if (out != null) {
						out.close();
						// Cleared so the finally block does not close the stream a second time.
						out = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// out is non-null only if writing began, so the file is partial and is deleted; a
				// failure before writing deletes it only when it is still empty.
				boolean partial = out != null;
				closeQuietly(out);
				out = null;
				if (partial || file.length() == 0)
					file.delete();
			} finally {
				closeQuietly(out);
				closeQuietly(is);
				httpClient.getConnectionManager().shutdown();
			}

		}

	}

}
