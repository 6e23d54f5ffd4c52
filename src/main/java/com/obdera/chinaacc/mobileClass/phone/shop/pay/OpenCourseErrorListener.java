/*
 * Logs a failed open-course request and reports it through the OpenCourse callback's onFailure.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.pay.notify.OpenCourse;

class OpenCourseErrorListener implements Response.ErrorListener {

	final OpenCourseTask owner;
	final OpenCourse.Callback callback;

	OpenCourseErrorListener(OpenCourseTask owner, OpenCourse.Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only the error's text goes to the log; the callback receives no detail about the
		// failure.
		Log.v("pay", "open course error:" + error.toString());
		callback.onFailure();
	}

}
