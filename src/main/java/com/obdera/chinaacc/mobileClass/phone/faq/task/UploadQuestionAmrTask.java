/*
 * Background thread that uploads a voice file and reports the outcome to a Handler. run builds the
 * upload URL from config properties plus the pkey and time entries of the request map, sends the
 * map and file through FaqRequest.upload, and reduces the JSON reply to its result and msg fields.
 * It then posts one Message, UPLOAD_AMR_SUCCESS or UPLOAD_AMR_FAIL, with a String obj.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.chinaacc.mobileClass.phone.app.util.FaqRequest;
import com.obdera.frame.config.BaseConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadQuestionAmrTask extends Thread {
	private static final String TAG = "UploadQuestionImageTask";

	/** 上传语音成功 */
	public static final int UPLOAD_AMR_SUCCESS = 30;
	/** 上传语音失败 */
	public static final int UPLOAD_AMR_FAIL = 31;

	private Handler mHandler;
	/** 请求参数map */
	private Map<String, String> mMap;

	private String mPath;

	public UploadQuestionAmrTask(Context mContext, Handler mHandler,
			Map<String, String> mMap, String mPath) {
		super();
		this.mHandler = mHandler;
		this.mMap = mMap;
		this.mPath = mPath;
	}

	@SuppressLint("NewApi")
	public void run() {
		String uri = "";
		try {
			String pkey = this.mMap.get("pkey");
			// Spaces in time become %20, so "a b" is sent as "a%20b". A missing entry or a failed
			// config lookup is only logged, and uri then stays empty for the upload call.
			String t = this.mMap.get("time").replace(" ", "%20");
			String faqapi = BaseConfig.getInstance().getConfig()
					.getProperty("faqapi");
			String Interface = BaseConfig.getInstance().getConfig()
					.getProperty("FAQ_PICTURE_URL_INTERFACE");
			uri = faqapi + Interface + "?pkey=" + pkey + "&time=" + t;
		} catch (Exception e) {
			Log.e(TAG, "Exception:" + e.toString());
		}

		String jsonResult = FaqRequest.upload(uri, this.mMap, mPath);

		Map<String, String> resultMap = parseResult(jsonResult);
		if (resultMap == null || resultMap.isEmpty()) {
			Message msg = new Message();
			msg.what = UPLOAD_AMR_FAIL;
			msg.obj = "";
			mHandler.sendMessage(msg);
		} else {
			String result = resultMap.get("result");
			// Success needs a non-empty result, which becomes obj. Otherwise a non-empty server
			// msg is sent with the failure code, or else an empty string is.
			if (result != null && !"".equals(result)) {
				Message msg = new Message();
				msg.what = UPLOAD_AMR_SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);
			} else {
				String msg1 = resultMap.get("msg");
				if (msg1 != null && !"".equals(msg1)) {
					Message msg = new Message();
					msg.what = UPLOAD_AMR_FAIL;
					msg.obj = msg1;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = UPLOAD_AMR_FAIL;
					msg.obj = "";
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	private Map<String, String> parseResult(String jsonResult) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(jsonResult);
			// Presence is checked on the raw text. If parsing or getString throws, the keys stored
			// so far are returned, so invalid JSON gives an empty map and {"msg":"x"} gives
			// {msg=x}.
			if (jsonResult.contains("\"result\"")) {
				String result = json.getString("result");
				map.put("result", result);
			}
			if (jsonResult.contains("\"msg\"")) {
				String msg = json.getString("msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception:" + e.toString());
		}
		return map;
	}

}
