/*
 * Synchronises listening history in two steps: upload posts the user's recent history rows, and
 * after the reply or failure the listeners call fetchNextBeginTime, which pulls the server's
 * progress back into the local store. With nothing to upload it goes straight to the fetch. Both
 * requests use the same tag, so cancel drops either one. The signing key and the name of the time
 * parameter depend on the domain property, read from the properties loaded once in the
 * constructor.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.chinaacc.mobileClass.phone.app.db.HistoryService;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.TextUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HistoryUploader {
	Context context;
	HistoryService historyStore;
	private Properties properties;

	public HistoryUploader(Context context) {
		this.context = context;
		historyStore = new HistoryService(context);
		properties = ConfigManager.getInstance().getProperties();
	}

	/**
	 * 提交听课记录
	 */
	public void upload(String... params) {
		List<History> unsyncedList = historyStore
				.findRecentHistory(AppSettings.getToken());
		// A null or empty list skips the POST and only fetches progress.
		if (unsyncedList != null && unsyncedList.size() > 0) {
			uploadHistory(unsyncedList);
		} else {
			fetchNextBeginTime();
		}
	}

	/**
	 * 提交听课记录
	 */
	private void uploadHistory(List<History> list) {
		// The base and path are joined with no separator, the same way as for the fetch URL.
		String url = properties.getProperty("courseapi")
				+ properties
						.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
		HistorySuccessListener listener = new HistorySuccessListener(this);
		HistoryErrorListener errorListener = new HistoryErrorListener(this);
		StringRequestWithBody httpRequest = new StringRequestWithBody(
				url, listener, errorListener);
		// If a step throws a RuntimeException, the request is still queued below with whatever
		// parameters were set before it.
		try {
			Map<String, String> params = httpRequest.getParams();
			String time = DateUtil.format(new Date());
			String historyJson = historyStore.toJson(list);
			String personalKey = "";
			// One domain sends the time as "ptime" and signs with PERSONAL_KEY3; two other domains
			// send "time" and sign with a fixed literal key; any other value, including a missing
			// domain, sends "time" and signs with PERSONAL_KEY3.
			if ("@chinaacc.com".equals(properties
					.getProperty("domain"))) {
				params.put("ptime", time);
				personalKey = properties
						.getProperty("PERSONAL_KEY3");
			} else if ("@med66.com".equals(properties
					.getProperty("domain"))) {
				params.put("time", time);
				personalKey = "YOUR_PERSONAL_KEY_A";
			} else if ("@jianshe99.com".equals(properties
					.getProperty("domain"))) {
				params.put("time", time);
				personalKey = "YOUR_PERSONAL_KEY_B";
			} else {
				params.put("time", time);
				personalKey = properties
						.getProperty("PERSONAL_KEY3");
			}
			// The upload digest covers the history JSON, time and key, while the fetch digest
			// covers token, user id, time and key.
			String pkey = DigestUtil.digest(historyJson + time + personalKey);
			params.put("pkey", pkey);
			params.put("history", historyJson);
			params.put("platformSource", "1");
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		BaseApplication.getInstance().addToRequestQueue(httpRequest,
				"UploadStudyHistory");
	}

	/**
	 * 从服务器获取用户的听课记录
	 */
	public void fetchNextBeginTime() {
		// The fetch is a GET, so its parameters go into the URL through buildUrl instead of a
		// request body.
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.format(new Date());
		String pkey = "";
		// The domain branches pick the same key and time parameter name as in uploadHistory.
		if ("@chinaacc.com".equals(properties
				.getProperty("domain"))) {
			pkey = properties.getProperty("PERSONAL_KEY3");
			params.put("ptime", time);
		} else if ("@med66.com".equals(properties
				.getProperty("domain"))) {
			pkey = "YOUR_PERSONAL_KEY_A";
			params.put("time", time);
		} else if ("@jianshe99.com".equals(properties
				.getProperty("domain"))) {
			pkey = "YOUR_PERSONAL_KEY_B";
			params.put("time", time);
		} else {
			pkey = properties.getProperty("PERSONAL_KEY3");
			params.put("time", time);
		}
		pkey = DigestUtil.digest(AppSettings.getToken()
				+ AppSettings.getUserId() + time + pkey);
		params.put("pkey", pkey);
		params.put("uid", AppSettings.getToken());
		// courseid carries the user id, the same value that is included in the digest above.
		params.put("courseid", AppSettings.getUserId());
		params.put("platformSource", "1");
		String url = TextUtil
				.buildUrl(properties.getProperty("courseapi")
						+ properties
								.getProperty("COURSE_HISTORY_GETNEXTBEGINETIME_INTERFACE"),
						params);

		HistoryParseListener listener = new HistoryParseListener(this);
		FetchErrorListener errorListener = new FetchErrorListener(this);
		StringRequest request = new StringRequest(
				url, listener, errorListener);
		BaseApplication.getInstance().addToRequestQueue(request, "UploadStudyHistory");
	}

	/**
	 * 取消听课记录上传请求
	 */
	public void cancel() {
		// This removes both the pending upload and the pending fetch, because they share this tag.
		BaseApplication.getInstance().cancelPendingRequests("UploadStudyHistory");
	}

}
