/*
 * Uploads one image file, named by the path given to execute, to a signed URL with extra form
 * fields on a worker thread, then reads the "result" field of the JSON reply as the image URL.
 * onPostExecute calls onSucess with a non-empty URL and onFail otherwise; with no callback the
 * result is dropped.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.util.UploadUtil;
import com.obdera.frame.config.BaseConfig;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends SimpleAsyncTask<String, String> {

	public interface UploadCallBack {
		void onFail();

		void onSucess(String url);
	}

	public UploadCallBack callBack;

	public UploadTask(UploadCallBack callBack) {
		super();
		this.callBack = callBack;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(final String result) {
		String url = parse(result);

		if (callBack != null && !TextUtils.isEmpty(url)) {
			callBack.onSucess(url);
		} else if (callBack != null) {
			callBack.onFail();
		}
	}

	@Override
	public String doInBackground(final String path) {
		String result = UploadUtil.postImage(getApi(), getExtras(), path);
		return result;
	}

	private Map<String, String> getExtras() {
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.getString(new Date());
		params.put("origin", "FAQ");
		params.put("time", time);
		params.put("securecode",
				MD5.md54Picture("1813" + "FAQ" + time, 16));
		// nextLong can be negative, so this field may start with a minus sign.
		params.put("random", ((Long) new Random().nextLong()).toString());
		return params;
	}

	/**
	 * 主验证串：pkey = md5(时间 + 密钥)
	 * 
	 * @return 图片上传接口地址
	 */
	public String getApi() {
		Properties properties = BaseConfig.getInstance().getConfig();
		String keyStr = properties.getProperty("PERSONAL_KEY3");
		String apiPath = properties.getProperty("courseapi");
		// This time is read separately from the one in getExtras, so the two can differ.
		String time = DateUtil.getString(new Date());
		// URL中的空格编码为%20
		String timestr = time.replace(" ", "%20");
		// pkey =md5(时间+密钥)
		String key = MD5.getMD5(time + keyStr);
		// 获取照片上传的接口串
		String apiInterFace = properties.getProperty("GET_PICTURE_URL_INTERFACE");

		return apiPath + apiInterFace + "?pkey=" + key + "&time=" + timestr;
	}

	private String parse(String result) {
		String url = "";
		// Null, empty or malformed replies, and replies without "result", all give an empty
		// string, which onPostExecute treats as failure.
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.has("result")) {
					url = jsonObject.getString("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

}
