package com.obdera.chinaacc.mobileClass.phone.app.ui;

import java.util.List;

import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.app.request.NoOpCallback;
import com.obdera.frame.util.NetUtil;

/**
 * Course list read again after a login change: shows the user's cached courses, and asks the
 * server when there are none and the device is online.
 */
class CourseReloadTask extends NoOpCallback {

	final CourseActivity activity;

	CourseReloadTask(CourseActivity courseActivity) {
		activity = courseActivity;
	}

	public void onComplete() {
		List list = (List) activity.adapter.getData();
		CourseActivity.callShowCourses(activity, list == null ? new java.util.ArrayList() : list);
		if ((list == null || list.isEmpty()) && NetUtil.isNetworkAvailable(activity.context)) {
			activity.reloadCourses(RequestApi.RequestType.Subject);
		}
	}
}
