/*
 * Volley success callback that parses the course download-status reply and copies its downLoad
 * value into the activity's courseStatus. When that value is 1 it also records the permission in
 * the local database for the current subject and user. Malformed JSON is only printed.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.db.DownloadDb;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

import org.json.JSONObject;

/**
 * Stores whether downloading is allowed for the course of
 * {@link CourseDownloadActivity}.
 */
class DownloadStatusResponseListener implements Response.Listener<String> {
	final CourseDownloadActivity activity;

	DownloadStatusResponseListener(CourseDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int result = jsonObject.optInt("code");
			if (result == 1) {
				activity.courseStatus = jsonObject.optInt("downLoad");
				// Only the value 1 is written, so a reply with any other value leaves an earlier
				// stored value untouched.
				if (activity.courseStatus == 1) {
					DownloadDb.updateAllowDownload(
							AppSettings.getSubjectId(), AppSettings.getUid(),
							activity.courseStatus);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
