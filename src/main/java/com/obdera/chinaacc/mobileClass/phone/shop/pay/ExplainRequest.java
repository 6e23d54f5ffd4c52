/*
 * Starts the course-explanation download: it builds the URL with PayUrls and queues a Volley
 * string request, and that request's listeners store the result or drop it.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;

public class ExplainRequest {

	/**
	 * 课程说明
	 */
	public static void requestCourseExplain(Context c) {
		PayUrls.buildCourseExplainUrl(c);
		StringRequest req = new StringRequest(
				PayUrls.buildCourseExplainUrl(c),
				new ExplainResponseListener(), new ExplainErrorListener());
		// The method returns at once. The explanation reaches AppPreferences later, through
		// ExplainResponseListener, and the caller gets no callback.
		BaseApplication.getInstance().addToRequestQueue(req);
	}

}
