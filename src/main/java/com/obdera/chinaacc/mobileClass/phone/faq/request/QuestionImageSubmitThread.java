/*
 * Background thread that uploads one file with the given form parameters and reports to a Handler.
 * The upload URL is built from the faqapi and FAQ_PICTURE_URL_INTERFACE configuration properties
 * plus pkey and time query parameters. The raw reply goes to parseResponse. The thread then sends
 * what 20 with the server's result on success, or what 21 with the server's msg or an empty string
 * otherwise.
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

/**
 * 上传图片的网络请求
 * 
 */
public class QuestionImageSubmitThread extends Thread {

	private String filePath;
	private Map<String, String> params;
	private Handler handler;

	public QuestionImageSubmitThread(Context context, Handler handler, Map<String, String> paramsMap, String filePath) {
		this.handler = handler;
		this.params = paramsMap;
		this.filePath = filePath;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		String saveFaqPicUrl = "";
		try {
			String pkey = params.get("pkey");
			// Only spaces are escaped, so time "a b" becomes "a%20b". A missing "time" throws
			// here; the exception is logged and the URL stays empty for the upload below.
			String time = params.get("time").replace(" ", "%20");
			saveFaqPicUrl = ConfigManager.getInstance().getProperties().getProperty("faqapi") + ConfigManager.getInstance().getProperties().getProperty("FAQ_PICTURE_URL_INTERFACE") + "?pkey=" + pkey
					+ "&time=" + time;
		} catch (Exception e) {
			Log.e("UploadQuestionImageTask", "Exception:" + e.toString());
		}

		String response = FaqRequest.upload(saveFaqPicUrl, params, filePath);
		Map<String, String> map = parseResponse(response);

		if (map == null || map.isEmpty()) {
			Message msg = new Message();
			msg.what = 21;
			msg.obj = "";
			handler.sendMessage(msg);
			return;
		} else {
			String resultStr = map.get("result");
			// An empty result falls back to msg, so a reply that has only msg still reports
			// failure with its text.
			if (resultStr == null || "".equals(resultStr)) {
				String msgStr = map.get("msg");
				if (msgStr == null || "".equals(msgStr)) {
					Message msg = new Message();
					msg.what = 21;
					msg.obj = "";
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 21;
					msg.obj = msgStr;
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.what = 20;
				msg.obj = resultStr;
				handler.sendMessage(msg);
			}
		}

	}

	private Map<String, String> parseResponse(String response) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			// The raw text is checked for the quoted key before getString. If getString then
			// throws, the exception is logged and any entry already put is still returned.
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
