/*
 * Syncs video playback history with the server in both directions. upload() posts local records
 * not yet synced, or goes straight to getOnlineHistory() when there are none. getOnlineHistory()
 * fetches the server's resume positions and writes each one into the local store. Both requests
 * are signed with an MD5 pkey built from the request data, a timestamp and a key chosen by the
 * configured domain. Both are queued under TAG, so release() cancels either one.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.chinaacc.mobileClass.phone.app.db.UploadHistoryService;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.IAnalysis;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadStudyHistory implements IAnalysis {

	private UploadHistoryService uploadHistoryService;
	private Context mContext;
	/**
	 * Config is fetched once in the constructor and reused by both requests.
	 */
	private Properties property;
	private static final String TAG = "UploadStudyHistory";

	public UploadStudyHistory(Context context) {
		mContext = context;
		uploadHistoryService = new UploadHistoryService(context);
		property = BaseConfig.getInstance().getConfig();
	}

	@Override
	public void upload(String... args) {
		List<History> list = uploadHistoryService.getNotSynHistorys(
				AppSettings.getUid());
		// Both branches end in getOnlineHistory(): directly here, or from the upload's response or
		// error listener.
		if (list != null && list.size() > 0) {
			uploadLocalHistory(list);
		} else {
			getOnlineHistory();
		}
	}

	private void uploadLocalHistory(List<History> list) {
		StringBuilder sb = new StringBuilder();
		sb.append(property.getProperty("courseapi"));
		sb.append(property.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE"));
		String uploadHistoryUrl = sb.toString();
		StringRequestWithBody request = new StringRequestWithBody(uploadHistoryUrl,
				new Response.Listener<String>() {
					public void onResponse(String result) {
						// When StringUtil.isNotNull rejects the result, nothing follows: no sync
						// mark, no fetch and no broadcast.
						if (StringUtil.isNotNull(result)) {
							JSONObject json;
							try {
								json = new JSONObject(result);
								String code = json.getString("code");
								if ("1".equals(code)) {
									// No list is passed, so which rows are marked synced is
									// decided by the service, not by the records just sent.
									uploadHistoryService.updateHistorySynStatus();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Reached after any non-empty body, whatever its code and even when
							// parsing failed, so the fetch and the broadcast happen without a
							// successful sync mark.
							getOnlineHistory();
							Intent intent = new Intent();
							intent.setAction(SyncService.historyDoneAction);
							mContext.sendBroadcast(intent);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.e(TAG, "上传听课记录失败" + error.toString());
						// An upload error still triggers the fetch but sends no broadcast.
						getOnlineHistory();
					}
				});
		try {
			Map<String, String> params = request.getParams();
			String time = DateUtil.getString(new Date());
			// The serialized history is both signed and sent, so the same string must be used for
			// both.
			String history = uploadHistoryService.predHistoryData(list);
			String pkey = null;
			// The domain branches differ only in the timestamp parameter name ("ptime" only for
			// the first) and the key appended to the MD5 input. For example, under the first
			// domain the signature is MD5(history + time + PERSONAL_KEY3), with the time sent as
			// ptime.
			if ("@site-one.example".equals(property.getProperty("domain"))) {
				params.put("ptime", time);
				pkey = MD5.getMD5(history + time
						+ property.getProperty("PERSONAL_KEY3"));
			} else if ("@site-two.example".equals(property.getProperty("domain"))) {
				params.put("time", time);
				pkey = MD5.getMD5(history + time + "SITE_TWO_KEY");
			} else if ("@site-three.example".equals(property.getProperty("domain"))) {
				params.put("time", time);
				pkey = MD5.getMD5(history + time + "SITE_THREE_KEY");
			} else {
				params.put("time", time);
				pkey = MD5.getMD5(history + time
						+ property.getProperty("PERSONAL_KEY3"));
			}
			params.put("pkey", pkey);
			params.put("history", history);
			params.put("platformSource", "1");
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// The request is queued under TAG, which release() relies on to cancel it.
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	/**
	 * Public, so it can run without an upload first. It signs uid, subject id, time and key
	 * concatenated in that order, then sends everything as a GET query string built by
	 * StringUtil.getRequestUrl.
	 */
	public void getOnlineHistory() {
		Map<String, String> params = new HashMap<String, String>();
		String pkey = null;
		String time = DateUtil.getString(new Date());
		if ("@site-one.example".equals(property.getProperty("domain"))) {
			pkey = MD5.getMD5(AppSettings.getUid() + AppSettings.getSubjectId()
					+ time + property.getProperty("PERSONAL_KEY3"));
			params.put("ptime", time);
		} else if ("@site-two.example".equals(property.getProperty("domain"))) {
			pkey = MD5.getMD5(AppSettings.getUid() + AppSettings.getSubjectId()
					+ time + "SITE_TWO_KEY");
			params.put("time", time);
		} else if ("@site-three.example".equals(property.getProperty("domain"))) {
			pkey = MD5.getMD5(AppSettings.getUid() + AppSettings.getSubjectId()
					+ time + "SITE_THREE_KEY");
			params.put("time", time);
		} else {
			pkey = MD5.getMD5(AppSettings.getUid() + AppSettings.getSubjectId()
					+ time + property.getProperty("PERSONAL_KEY3"));
			params.put("time", time);
		}
		params.put("pkey", pkey);
		params.put("uid", AppSettings.getUid());
		params.put("courseid", AppSettings.getSubjectId());
		params.put("platformSource", "1");
		StringBuilder sb = new StringBuilder();
		sb.append(property.getProperty("courseapi"));
		sb.append(property.getProperty("COURSE_HISTORY_GETNEXTBEGINETIME_INTERFACE"));
		String getHistoryUrl = sb.toString();
		String url = StringUtil.getRequestUrl(getHistoryUrl, params);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					public void onResponse(String result) {
						JSONObject json;
						try {
							json = new JSONObject(result);
							String code = json.getString("code");
							// Only code "1" applies entries. Each array item becomes a History,
							// with nextBeginTime stored as study time and updateTime as study
							// date, and is written one at a time. optString yields an empty string
							// for a missing field.
							if ("1".equals(code)) {
								JSONArray ja = json.getJSONArray("history");
								int listSize = ja.length();
								for (int i = 0; i < listSize; i++) {
									JSONObject jb = ja.getJSONObject(i);
									History history = new History();
									history.setUid(jb.optString("uid"));
									history.setCwareid(jb.optString("cwareid"));
									history.setVideoid(jb.optString("videoid"));
									history.setStudyTime(jb.optString("nextBeginTime"));
									history.setStudyDate(jb.optString("updateTime"));
									uploadHistoryService.updateHistory(history);
								}
								Logger.i(TAG, "同步完成听课记录");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed fetch is only logged; local history stays unchanged.
						Logger.i(TAG, "获取听课记录失败" + error.toString());

					}
				});
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}
	
	@Override
    public void release() {
		// Cancels whichever upload or fetch is still pending, since both use TAG.
		BaseApplication.getInstance().cancelPendingRequests(TAG);
    }
}
