/*
 * Receives Volley failures for the study-behavior upload queued by BehaviorUploader and only logs
 * them, so no done broadcast is sent and the locally stored actions stay in place.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class BehaviorErrorListener implements Response.ErrorListener {

	final BehaviorUploader behaviorUploader;

	BehaviorErrorListener(BehaviorUploader uploader) {
		this.behaviorUploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error("UploadStudyBehaviorRequest", "\u63d0\u4ea4\u7528\u6237\u5b66\u4e60\u8bb0\u5f55\u9519\u8bef" + error.toString());
	}
}
