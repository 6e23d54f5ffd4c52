/*
 * Each call to upload starts a new thread that runs send. send reads the whole log file into
 * memory, URL-encodes it together with the device id and the app key into one form body, posts
 * that body and reports the outcome through the handler. send reports errors in its try block as
 * false instead of throwing. The log file is left as it is after sending.
 */
package com.obdera.frame.log;

import android.content.Context;
import android.os.Handler;

import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.PhoneUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the log file written by {@link LogHandler} to the address in the LOG_UPLOAD_URL setting
 * (POST form: deviceid, appkey, content), on a thread of its own; the handler gets message 104
 * on success (HTTP 200) and 105 on failure. enabled switches shake-to-upload on.
 */
public class LogUploader {

	public static boolean enabled = BuildConfig.DEBUG;

	static final int MSG_SUCCESS = 104;
	static final int MSG_FAILURE = 105;

	private final Context context;
	private final Handler handler;

	public LogUploader(Context context, Handler handler) {
		// The application context is kept, so the background thread does not hold on to an
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.handler = handler;
	}

	public void upload() {
		new Thread("LogUploader") {
			@Override
			public void run() {
				boolean ok = send();
				// With a null handler the upload still happens, but its outcome is dropped. The
				// message is handled on the handler's thread, not on this one.
				if (handler != null) {
					handler.sendEmptyMessage(ok ? MSG_SUCCESS : MSG_FAILURE);
				}
			}
		}.start();
	}

	boolean send() {
		String url = ConfigManager.getInstance().getProperty("LOG_UPLOAD_URL");
		File file = LogHandler.logFile(context);
		// Without an upload address or a log file, send returns false before any network call.
		if (FileUtil.isEmpty(url) || !file.isFile()) {
			return false;
		}
		HttpURLConnection conn = null;
		try {
			String content = FileUtil.readStream(new FileInputStream(file));
			String body = "deviceid=" + URLEncoder.encode(PhoneUtil.getDeviceId(context), "UTF-8")
					+ "&appkey=" + URLEncoder.encode(PhoneUtil.getAppKey(context), "UTF-8")
					+ "&content=" + URLEncoder.encode(content == null ? "" : content, "UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			// Any status other than 200, other 2xx codes included, counts as a failure.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
