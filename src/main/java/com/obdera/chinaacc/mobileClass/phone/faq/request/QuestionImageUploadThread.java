/*
 * Thread that uploads a file to the picture interface built from configuration and tells the
 * Handler the outcome. Message what 30 carries the server's result; what 31 carries the server's
 * msg or an empty string. Its flow matches QuestionImageSubmitThread's apart from these message
 * codes.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.chinaacc.mobileClass.phone.app.util.FaqRequest;
import com.obdera.frame.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionImageUploadThread extends Thread {

	private String filePath;
	private Map<String, String> params;
	private Handler handler;

	/**
	 * params must contain "time" for the URL to be built, and the whole map is also passed to
	 * FaqRequest.upload.
	 */
	public QuestionImageUploadThread(Context context, Handler handler, Map<String, String> paramsMap, String filePath) {
		this.handler = handler;
		this.params = paramsMap;
		this.filePath = filePath;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		String upload_url = "";
		try {
			String pkey = params.get("pkey");
			String time = params.get("time").replace(" ", "%20");
			upload_url = ConfigManager.getInstance().getProperties().getProperty("faqapi") + ConfigManager.getInstance().getProperties().getProperty("FAQ_PICTURE_URL_INTERFACE") + "?pkey=" + pkey
					+ "&time=" + time;
		} catch (Exception e) {
			Log.e("UploadQuestionImageTask", "Exception:" + e.toString());
		}

		// Runs on this thread and blocks until FaqRequest.upload returns; if URL building failed,
		// upload_url is still the empty string.
		String response = FaqRequest.upload(upload_url, params, filePath);
		Map<String, String> map = parseResponse(response);

		// parseResponse never returns null. The map is empty when the reply is not valid JSON or
		// has neither quoted key, and that case maps to what 31 with an empty string.
		if (map == null || map.isEmpty()) {
			Message msg = new Message();
			msg.what = 31;
			msg.obj = "";
			handler.sendMessage(msg);
			return;
		} else {
			String resultStr = map.get("result");
			if (resultStr == null || "".equals(resultStr)) {
				String msgStr = map.get("msg");
				if (msgStr == null || "".equals(msgStr)) {
					Message msg = new Message();
					msg.what = 31;
					msg.obj = "";
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 31;
					msg.obj = msgStr;
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.what = 30;
				msg.obj = resultStr;
				handler.sendMessage(msg);
			}
		}

	}

	private Map<String, String> parseResponse(String response) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			if (response.contains("\"result\"")) {
				String result = jsonObj.getString("result");
				map.put("result", result);
			}

			if (response.contains("\"msg\"")) {
				String msg = jsonObj.getString("msg");
				map.put("msg", msg);
			}
		} catch (Exception e) {
			Log.e("UploadQuestionImageTask", "Exception:" + e.toString());
		}
		return map;
	}
}
