/*
 * Handles the server's reply to the study-behavior upload: it reads the reply's code, clears the
 * user's stored actions when the upload succeeded, and then broadcasts the behavior-done action
 * that SyncReceiver waits for before stopping SyncService.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class BehaviorSuccessListener implements Response.Listener<String> {

	final BehaviorUploader behaviorUploader;

	BehaviorSuccessListener(BehaviorUploader uploader) {
		this.behaviorUploader = uploader;
	}

	@Override
	public void onResponse(String result) {
		// A null reply skips both the deletion and the broadcast.
		if (result != null) {
			try {
				String resultcode = new JSONObject(result).getString("code");
				// getString throws when "code" is absent. Local actions are deleted only on "1",
				// the server's success; any reply with a code signals done.
				if ("1".equals(resultcode)) {
					// 删除本地记录
					behaviorUploader.behaviorStore
							.deleteStudyActions(AppSettings.getToken());
					Logger.info("UploadStudyBehaviorRequest", resultcode
							+ "--\u5220\u9664\u7528\u6237\u7684\u5b66\u4e60\u8bb0\u5f55" + AppSettings.getToken());
				}
				Intent intent = new Intent();
				intent.setAction(SyncService.behaviorDoneAction);
				behaviorUploader.context.sendBroadcast(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
