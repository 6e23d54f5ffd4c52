package com.obdera.chinaacc.mobileClass.phone.app.ui;

import java.util.List;

import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.app.request.NoOpCallback;
import com.obdera.frame.cache.RefreshTimer;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * First load of the course list, from the local store. Cached courses are shown, and reloaded from
 * the server when online and the list's refresh time (keyed by its URL) has passed; with no cached
 * courses the server is asked when online, else the user is told to connect.
 */
class CourseLoadTask extends NoOpCallback {

	final CourseActivity activity;
	final String cacheKey;

	CourseLoadTask(CourseActivity courseActivity, String listUrl) {
		activity = courseActivity;
		cacheKey = listUrl;
	}

	public void onComplete() {
		List list = (List) activity.adapter.getData();
		if (list != null && !list.isEmpty()) {
			CourseActivity.callShowCourses(activity, list);
			if (NetUtil.isNetworkAvailable(activity.context) && RefreshTimer.needsRefresh(1, cacheKey)) {
				activity.reloadCourses(RequestApi.RequestType.Subject);
			}
		} else if (NetUtil.isNetworkAvailable(activity.context)) {
			activity.reloadCourses(RequestApi.RequestType.Subject);
		} else {
			ToastUtil.showMessage(activity.context, "请连接网络");
		}
	}
}
