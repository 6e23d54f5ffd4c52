/*
 * Runs the open-course call for one user id. execute builds the URL with
 * PayUrls.buildOpenCourseUrl and queues a Volley request whose two listeners report to the given
 * callback.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.pay.notify.OpenCourse;

public class OpenCourseTask implements OpenCourse.Task {

	private String uid;

	public OpenCourseTask(String uid) {
		this.uid = uid;
	}

	@Override
	public void execute(OpenCourse.Callback callback) {
		String url = PayUrls.buildOpenCourseUrl(uid);

		Log.v("pay", "open course url:" + url);

		// Both listeners share the callback, and Volley delivers either the response or the error,
		// so the callback hears one outcome for each execute.
		StringRequest request = new StringRequest(url, new OpenCourseResponseListener(this, callback),
				new OpenCourseErrorListener(this, callback));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
