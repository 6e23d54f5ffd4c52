/*
 * Parses the progress list the server returns to fetchNextBeginTime and stores each entry through
 * HistoryUploader's historyStore, as one History per array element.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.frame.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HistoryParseListener implements Response.Listener<String> {

	final HistoryUploader historyUploader;

	HistoryParseListener(HistoryUploader uploader) {
		this.historyUploader = uploader;
	}

	@Override
	public void onResponse(String result) {
		try {
			// A reply that is not JSON, has no "code", or has code "1" but no "history" array
			// throws and is only printed; any code other than "1" stores nothing.
			JSONObject json = new JSONObject(result);
			String resultcode = json.getString("code");
			if ("1".equals(resultcode)) {
				JSONArray list = json
						.getJSONArray("history");
				int len = list.length();
				for (int i = 0; i < len; i++) {
					JSONObject j = list.getJSONObject(i);
					History item = new History();
					// optString gives an empty string for a missing field instead of throwing, so
					// a partial entry is still saved.
					item.setUid(j.optString("uid"));
					item.setCwareid(j.optString("cwareid"));
					item.setVideoid(j.optString("videoid"));
					item.setNextBeginTime(j.optString("nextBeginTime"));
					item.setUpdateTime(j.optString("updateTime"));
					historyUploader.historyStore.saveHistory(item);
				}
				Logger.info("UploadStudyHistory", "\u540c\u6b65\u5b8c\u6210\u542c\u8bfe\u8bb0\u5f55");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
