/*
 * Handles a failed history upload by logging it and then still fetching the server's progress, so
 * the local history is refreshed even when the upload did not go through.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class HistoryErrorListener implements Response.ErrorListener {
	final HistoryUploader historyUploader;

	HistoryErrorListener(HistoryUploader uploader) {
		this.historyUploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error("UploadStudyHistory", "\u4e0a\u4f20\u542c\u8bfe\u8bb0\u5f55\u5931\u8d25" + error.toString());
		historyUploader.fetchNextBeginTime();// 获取听课的进度
	}

}
