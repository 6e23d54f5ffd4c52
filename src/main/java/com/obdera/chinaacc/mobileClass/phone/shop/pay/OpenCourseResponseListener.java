/*
 * Decides whether an open-course reply means success. onSuccess is called only for a body that
 * passes FileUtil.isNotNull, contains "code", parses as JSON and has code "1"; every other branch
 * calls onFailure.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.util.Log;

import com.android.volley.Response;
import com.obdera.frame.util.FileUtil;
import com.obdera.pay.notify.OpenCourse;

import org.json.JSONObject;

class OpenCourseResponseListener implements Response.Listener<String> {

	final OpenCourseTask owner;
	final OpenCourse.Callback callback;

	OpenCourseResponseListener(OpenCourseTask owner, OpenCourse.Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {

		Log.v("pay", "open course result:" + response);

		if (FileUtil.isNotNull(response)) {
			// The substring test is only a prefilter. A body such as "barcode" passes it, then
			// fails JSON parsing and goes to onFailure.
			if (response.contains("code")) {

				try {
					JSONObject json = new JSONObject(response);
					// Android's org.json getString coerces numbers, so {"code":1} and {"code":"1"}
					// both count as success.
					String code = json.getString("code");

					if ("1".equals(code)) {
						callback.onSuccess();
					} else {
						callback.onFailure();
					}

				} catch (Exception e) {
					// Any exception inside the try goes to onFailure, including a missing "code"
					// key or an exception thrown by onSuccess itself.
					callback.onFailure();
				}
			} else {
				callback.onFailure();
			}
		} else {
			callback.onFailure();
		}

	}

}
