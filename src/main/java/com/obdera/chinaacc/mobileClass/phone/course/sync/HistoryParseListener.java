package com.obdera.chinaacc.mobileClass.phone.course.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.PaperInfo;
import com.obdera.frame.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves each server history entry into the local store; only code "1" is processed.
 */
class HistoryParseListener implements Response.Listener<String> {

	final HistoryUploader historyUploader;

	HistoryParseListener(HistoryUploader uploader) {
		this.historyUploader = uploader;
	}

	@Override
	public void onResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String resultcode = json.getString("code");
			if ("1".equals(resultcode)) {
				// A missing "history" array throws; a bad element stops the loop, but entries
				// saved before it stay saved.
				JSONArray list = json
						.getJSONArray("history");
				int len = list.length();
				for (int i = 0; i < len; i++) {
					JSONObject j = list.getJSONObject(i);
					PaperInfo item = new PaperInfo();
					// optString returns an empty string for absent keys, so missing fields are
					// saved as empty.
					item.setPaperId(j.optString("uid"));
					item.setSubject(j.optString("cwareid"));
					item.setCenterId(j.optString("videoid"));
					item.setName(j.optString("nextBeginTime"));
					item.setOpenStatus(j.optString("updateTime"));
					historyUploader.historyStore.saveHistory(item);
				}
				Logger.info("UploadStudyHistory", "\u540c\u6b65\u5b8c\u6210\u542c\u8bfe\u8bb0\u5f55");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
