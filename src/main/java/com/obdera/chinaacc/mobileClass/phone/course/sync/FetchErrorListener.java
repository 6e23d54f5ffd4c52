/*
 * Logs a failed fetch of the user's course progress started by HistoryUploader.fetchNextBeginTime;
 * nothing further is triggered, so the local history is left as it was.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class FetchErrorListener implements Response.ErrorListener {
	final HistoryUploader historyUploader;

	FetchErrorListener(HistoryUploader uploader) {
		this.historyUploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.info("UploadStudyHistory", "\u83b7\u53d6\u542c\u8bfe\u8bb0\u5f55\u5931\u8d25" + error.toString());
	}

}
