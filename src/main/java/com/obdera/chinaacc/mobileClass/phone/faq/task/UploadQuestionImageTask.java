/*
 * Worker thread that uploads an image file from a local path along with the request map, then
 * tells a Handler how it went. The URL joins the faqapi and FAQ_PICTURE_URL_INTERFACE properties
 * with pkey and time query parameters, and the reply is parsed for result and msg. One Message is
 * then sent: UPLOAD_IMAGE_SUCCESS with the result string, or UPLOAD_IMAGE_FAIL with the server msg
 * or an empty string.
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

public class UploadQuestionImageTask extends Thread {
	private static final String TAG = "UploadQuestionImageTask";

	/** 上传图片成功 */
	public static final int UPLOAD_IMAGE_SUCCESS = 20;
	/** 上传图片失败 */
	public static final int UPLOAD_IMAGE_FAIL = 21;

	private Handler mHandler;
	/** 请求参数map */
	private Map<String, String> mMap;

	private String mPath;

	public UploadQuestionImageTask(Context mContext, Handler mHandler,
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
			// time must be present in mMap. Its spaces are encoded as %20 by hand, while pkey is
			// appended as is. Any exception here is logged and uri stays empty.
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

		// parseResult never returns null. An unparsable reply gives an empty map, which takes the
		// failure branch with an empty obj.
		Map<String, String> resultMap = parseResult(jsonResult);
		if (resultMap == null || resultMap.isEmpty()) {
			Message msg = new Message();
			msg.what = UPLOAD_IMAGE_FAIL;
			msg.obj = "";
			mHandler.sendMessage(msg);
		} else {
			String result = resultMap.get("result");
			if (result != null && !"".equals(result)) {
				Message msg = new Message();
				msg.what = UPLOAD_IMAGE_SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);
			} else {
				String msg1 = resultMap.get("msg");
				if (msg1 != null && !"".equals(msg1)) {
					Message msg = new Message();
					msg.what = UPLOAD_IMAGE_FAIL;
					msg.obj = msg1;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = UPLOAD_IMAGE_FAIL;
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
			// A quoted key found anywhere in the text, even a nested one, passes this check. If it
			// is not a top-level key, getString throws and the later keys are skipped.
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
