/*
 * Uploads device details and a list of app run records as one JSON string, only when
 * ApiCache.isUpdateCache(3, API) returns true and a network is available. params[0] holds the run
 * records as comma-separated "network#runtime" entries. getBaseInfoJson combines these with
 * PhoneUtil values into {"phone":{...},"apprun":[...]}. On success it clears the stored run
 * records, marks API in ApiCache and releases. On an error response or an exception it also
 * releases, so each instance makes one attempt.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.db.AppPreference;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class APhoneInfo implements IAnalysis {
	private static final String TAG = "APhoneInfo";
	private final String API = "/batchUploadBaseInfo.shtm";
	private Context context;

	public APhoneInfo(Context context) {
		this.context = context;
	}

	@Override
	public void upload(String... params) {
		// An empty array passes this check but fails at params[0] inside the try; the exception is
		// logged and release() runs.
		if (context == null || params == null) {
			return;
		}

		try {

			if (context == null
					|| !ApiCache.isUpdateCache(3, API)
					|| !NetUtil.detectAvailable(context)) {
				return;
			}

			// start uploading!
			StringRequestWithBody uploadRequest = new StringRequestWithBody(
					"http://manage.example/analysisApi" + API,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Logger.i(TAG, "提交手机信息成功：" + response);
							// Clears the stored run records just uploaded and marks API in
							// ApiCache, which isUpdateCache consults on later calls.
							AppPreference.getInstance().writeAppRun("");
							ApiCache.setNowCacheFlag(API);
							// release() nulls context here, so this instance cannot upload again.
							release();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.e(TAG, "提交手机信息失败：" + error.toString());
							release();
						}
					});
			String runSP = params[0];
			// If building the JSON fails, this is "" and the request is still sent with empty
			// content.
			String jsonString = getBaseInfoJson(runSP);
			Map<String, String> requestParams = uploadRequest.getParams();
			String timestamp = DateUtil.getDateString(new Date());// 时间戳
			String appkey = PhoneUtil.getAppKey(context);// 应用标识

			requestParams.put("time", timestamp);

			// This uses the same pkey scheme as the feedback upload: the timestamp sent as "time"
			// plus a fixed suffix.
			String pkey = MD5.getMD5(timestamp + "<pkey-salt>");
			requestParams.put("pkey", pkey);
			requestParams.put("appkey", appkey);
			requestParams.put("content", jsonString);
			Logger.i(TAG, jsonString);
			BaseApplication.getInstance().addToRequestQueue(uploadRequest, TAG);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "提交手机信息失败" + e.toString());
			release();
		}
	}

	/**
	 * 输出信息json，出错时返回空字符串
	 */
	private String getBaseInfoJson(String appruns) {
		String deviceid = PhoneUtil.getDeviceUniqueID(context);
		String version = PhoneUtil.getPhoneVersion(context);
		String brand = PhoneUtil.getBrandModel(context);
		String resolution = PhoneUtil.getResolution(context);
		String operator = PhoneUtil.getOperator(context);
		String appversion = PhoneUtil.getVerName(context);
		JSONObject jObject = new JSONObject();
		try {
			// 获取手机信息
			JSONObject object = new JSONObject();
			object.put("deviceid", deviceid);
			Properties pro = BaseConfig.getInstance().getConfig();

			// "platform" is added only when BaseConfig returns a config; nothing in that config is
			// read.
			if (pro != null) {
				object.put("platform", "1");
			}

			object.put("version", version);
			object.put("brand", brand);
			object.put("resolution", resolution);
			jObject.put("phone", object);

			// 获取应用信息
			JSONArray appruninfo = new JSONArray();
			// For example, "wifi#120,4g#30,bad" gives two run objects; "bad" splits to one part
			// and is skipped. Parts after the second "#" are ignored. An empty string yields an
			// empty apprun array.
			String[] apprun_sp = appruns.split(",");
			for (String run : apprun_sp) {
				String[] sp = run.split("#");
				if (sp.length > 1) {
					JSONObject runObject = new JSONObject();
					String network = sp[0];
					String runtime = sp[1];
					runObject.put("network", network);
					runObject.put("runtime", runtime);
					// operator and appversion are read once before the loop and copied into every
					// run object.
					runObject.put("operatorer", operator);
					runObject.put("appversion", appversion);
					appruninfo.put(runObject);
				}
			}
			jObject.put("apprun", appruninfo);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
			return "";
		}

		return jObject.toString();

	}

	@Override
	public void release() {
		BaseApplication.getInstance().cancelPendingRequests(TAG);
		// Nulling context makes any later upload return at its first check.
		context = null;
	}

}
