/*
 * Background thread that posts a text question to the FAQ save interface and reports the result to
 * a Handler. run sends the request map through HttpUtil.postUrlContent, logs the request URL, and
 * reduces the JSON reply to its code, plus msg on failure. It then posts UPLOAD_TEXT_SUCCESS as an
 * empty message or UPLOAD_TEXT_FAIL with a String obj.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.analysis.util.HttpUtil;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadQuestionTextTask extends Thread {

	private static final String TAG = "UplaodQuestionTextTask";

	/** 上传文字成功 */
	public static final int UPLOAD_TEXT_SUCCESS = 11;
	/** 上传文字失败 */
	public static final int UPLOAD_TEXT_FAIL = 10;

	private Handler mHandler;
	/** 请求参数map */
	private Map<String, String> mMap;

	public UploadQuestionTextTask(Context mContext, Handler mHandler,
			Map<String, String> mMap) {
		super();
		this.mHandler = mHandler;
		this.mMap = mMap;
	}

	public void run() {

		String faqapi = BaseConfig.getInstance().getConfig()
				.getProperty("faqapi");
		String Interface = BaseConfig.getInstance().getConfig()
				.getProperty("FAQ_SAVE_FAQ_INTERFACE");
		String jsonResult = HttpUtil.postUrlContent(faqapi + Interface,
				this.mMap);

		// The URL is logged only after the post has returned.
		Logger.i("submit_nomal_url = ", StringUtil.getRequestUrl(faqapi+ Interface, mMap));
		
		Map<String, String> resultMap = parseResult(jsonResult);
		if (resultMap == null || resultMap.isEmpty()) {
			Message msg = new Message();
			msg.what = UPLOAD_TEXT_FAIL;
			msg.obj = "";
			mHandler.sendMessage(msg);
		} else {
			String code = resultMap.get("code");
			if (code == null || "".equals(code)) {
				Message msg = new Message();
				msg.what = UPLOAD_TEXT_FAIL;
				msg.obj = "";
				mHandler.sendMessage(msg);
			} else if ("1".equals(code)) {
				// The success message carries no obj; only code "1" reaches this branch.
				mHandler.sendEmptyMessage(UPLOAD_TEXT_SUCCESS);
			} else if ("0".equals(code)) {
				 String m = resultMap.get("msg"); 
				 Message msg = new Message();
				msg.what = UPLOAD_TEXT_FAIL;
				msg.obj = m;
				mHandler.sendMessage(msg);
			} else{
				Message msg = new Message();
				msg.what = UPLOAD_TEXT_FAIL;
				msg.obj = "";
				mHandler.sendMessage(msg);
			}
		}
	}

	private Map<String, String> parseResult(String jsonResult) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(jsonResult);
			// getString coerces a numeric code, so {"code":1} and {"code":"1"} both give "1". A
			// code of "0" without msg throws before anything is stored, and any code other than 0
			// or 1 leaves the map empty. Both cases end as UPLOAD_TEXT_FAIL with an empty obj.
			String code = json.getString("code");
			if ("0".equals(code)) {
				String msg = json.getString("msg");
				map.put("code", "0");
				map.put("msg", msg);
			} else if ("1".equals(code)) {
				map.put("code", "1"); 
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return map;
	}
}
