package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.EListView;
import com.obdera.frame.widget.ToastUtil;

/**
 * Pull-to-refresh of the course list: reloads from the server when online; offline it only stops
 * the list's refreshing state and says so.
 */
class CourseListRefreshListener implements EListView.OnRefreshListener {

	final CourseActivity activity;

	CourseListRefreshListener(CourseActivity courseActivity) {
		activity = courseActivity;
	}

	public void onRefresh() {
		if (NetUtil.isNetworkAvailable(activity.context)) {
			activity.reloadCourses(RequestApi.RequestType.Subject);
		} else {
			activity.listView.stopRefresh();
			ToastUtil.showMessage(activity.context, "请连接网络");
		}
	}

	public void onLoadMore() {
	}
}
