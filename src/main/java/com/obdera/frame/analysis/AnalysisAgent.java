package com.obdera.frame.analysis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.Preference;
import com.obdera.frame.db.AppPreference;
import com.obdera.frame.log.Logger;

/**
 * The usage thread of a logged-in session. After each interval it adds the time the app ran
 * (with the network type) to the cached run info and sends the cached info with the phone's
 * facts (PhoneInfoUploader), sends the member level when still owed (MemberLevelUploader) and,
 * after a login made without the server, the token of the last user (TokenUploader). Without
 * repeat it does this once.
 */
public class AnalysisAgent {

	private static final String TAG = "AnalysisAgent";

	private String key;
	private long interval = 2 * 60 * 1000L;
	private boolean repeat;
	private boolean localLogin;
	private Thread thread;
	private volatile boolean running;
	private long lastMark;

	/**
	 * @param key the app's private key at start-up
	 */
	public void init(String key) {
		this.key = key;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void setLocalLogin(boolean localLogin) {
		this.localLogin = localLogin;
	}

	/**
	 * Starts the thread; a running agent keeps its thread.
	 */
	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		lastMark = System.currentTimeMillis();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				do {
					try {
						Thread.sleep(interval);
					} catch (InterruptedException e) {
						break;
					}
					if (!running) {
						break;
					}
					collect();
				} while (repeat && running);
				synchronized (AnalysisAgent.this) {
					if (thread == Thread.currentThread()) {
						running = false;
					}
				}
			}
		}, TAG);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Stops the thread (at logout); the run time since the last round is kept for the next session.
	 */
	public synchronized void release() {
		if (running) {
			recordRunTime(BaseApplication.appContext);
		}
		running = false;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	private void collect() {
		Context context = BaseApplication.appContext;
		if (context == null) {
			return;
		}
		try {
			recordRunTime(context);
			String runInfo = Preference.getRunTimeInfo();
			if (!TextUtils.isEmpty(runInfo)) {
				new PhoneInfoUploader(context).upload(runInfo);
			}
			new MemberLevelUploader(context).upload();
			if (localLogin) {
				String uid = AppPreference.getInstance().readLastUID();
				if (!TextUtils.isEmpty(uid)) {
					new TokenUploader(context).uploadToken(uid);
					localLogin = false;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * Adds "network#seconds" for the time since the last mark to the cached run info.
	 */
	private synchronized void recordRunTime(Context context) {
		long now = System.currentTimeMillis();
		long seconds = (now - lastMark) / 1000;
		lastMark = now;
		if (seconds <= 0 || context == null) {
			return;
		}
		String entry = networkType(context) + "#" + seconds;
		String cached = Preference.getRunTimeInfo();
		Preference.setRunTimeInfo(TextUtils.isEmpty(cached) ? entry : cached + "," + entry);
	}

	private static String networkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
