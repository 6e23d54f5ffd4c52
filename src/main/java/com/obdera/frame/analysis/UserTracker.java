/*
 * Sends one registration POST per call through the application's Volley queue, tagged with TAG so
 * cancelPendingRequests("UserTracker") can drop it. The response and any error are only logged.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.Map;

/**
 * Tells the analysis service that a user registered on this device.
 */
public class UserTracker {

	private static final String TAG = "UserTracker";
	private final Context context;

	public UserTracker(Context context) {
		this.context = context;
	}

	public void register(String uid, String userName) {
		// Without a context or a network, nothing is sent and nothing is retried later.
		if (context == null || !NetUtil.isNetworkAvailable(context)) {
			return;
		}
		// The endpoint is the analysisapi base followed by the UPLOAD_REGISTER path.
		String url = ConfigManager.getInstance().getProperty("analysisapi")
				+ ConfigManager.getInstance().getProperty("UPLOAD_REGISTER");
		StringRequestWithBody request = new StringRequestWithBody(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.info(TAG, "提交注册信息成功：" + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.error(TAG, "提交注册信息失败：" + error.toString());
					}
				});
		// The same time string goes into both the "time" parameter and the pkey hash input.
		String time = String.valueOf(System.currentTimeMillis());
		Map<String, String> params = request.getParams();
		params.put("uid", uid);
		params.put("username", userName);
		params.put("deviceid", PhoneUtil.getDeviceId(context));
		params.put("appkey", PhoneUtil.getAppKey(context));
		params.put("time", time);
		// For uid "u1" and time "123", the hashed text is "u1123" followed by the PERSONAL_KEY
		// value.
		params.put("pkey", HashUtil.hash(uid + time
				+ ConfigManager.getInstance().getProperty("PERSONAL_KEY")));
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}
}
