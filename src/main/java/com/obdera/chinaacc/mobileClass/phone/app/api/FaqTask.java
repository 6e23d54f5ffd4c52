/*
 * Uploads a FAQ question id on a background thread and reports the server's "result" string to a
 * FaqCallback. doInBackground builds a signed URL from config properties and a signed parameter
 * map, then passes both with the id to FaqRequest.upload. onPostExecute runs on the handler's
 * thread, extracts the result field and routes it to onResult or onEmpty.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.util.FaqRequest;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqTask extends BackgroundTask<String, String> {

	public FaqTask(FaqCallback callback){
		this.callback = callback;
	}

	public FaqCallback callback;

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onPostExecute(String raw) {
		// Parsing happens before the null check. Null, empty or non-JSON input, or a missing
		// result field, all yield "", which becomes onEmpty.
		String result = parseResult(raw);
		if(callback == null){
			return;
		}
		if(TextUtils.isEmpty(result)){
			callback.onEmpty();
		} else {
			callback.onResult(result);
		}
	}

	@Override
	public String doInBackground(String questionId) {
		return FaqRequest.upload(
				buildUrl(),
				buildParams(),
				questionId
		);
	}

	private Map<String, String> buildParams(){
		Map<String, String> params = new HashMap<>();
		String time = DateUtil.format(new Date());
		params.put("origin", "FAQ");
		params.put("time", time);
		// The code is tied to this request's timestamp, so time and securecode must come from the
		// same formatted string.
		params.put("securecode", HashUtil.hash("YOUR_FAQ_KEY" + time, 16));
		params.put("random", String.valueOf(new Random().nextLong()));
		return params;
	}

	public String buildUrl(){
		Properties p = ConfigManager.getInstance().getProperties();
		String personalkey = p.getProperty("PERSONAL_KEY3");
		String courseapi = p.getProperty("courseapi");
		String path = p.getProperty("GET_PICTURE_URL_INTERFACE");
		String time = DateUtil.format(new Date());
		// Only spaces are escaped for the query string; any other character in the formatted time
		// is left as it is.
		String encodedTime = time.replace(" ", "%20");
		// the signature is built from the unencoded time
		String sign = HashUtil.hash(time + personalkey);
		return courseapi + path + "?pkey=" + sign + "&time=" + encodedTime;
	}

	private String parseResult(String raw){
		String result = "";
		if(!TextUtils.isEmpty(raw)){
			try {
				JSONObject json = new JSONObject(raw);
				if(json.has("result")){
					result = json.getString("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public interface FaqCallback{

		void onResult(String url);
		void onEmpty();

	}

}
