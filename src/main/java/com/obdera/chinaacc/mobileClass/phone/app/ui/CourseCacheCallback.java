package com.obdera.chinaacc.mobileClass.phone.app.ui;

import java.util.List;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;
import com.obdera.frame.cache.RefreshTimer;
import com.obdera.frame.widget.ToastUtil;

/**
 * Course list fetched from the server: shown, and its fetch time saved (keyed by the list URL)
 * only when it holds courses, so an empty answer does not delay the next reload.
 */
class CourseCacheCallback implements Callback {

	final CourseActivity activity;
	final String cacheKey;

	CourseCacheCallback(CourseActivity courseActivity, String listUrl) {
		activity = courseActivity;
		cacheKey = listUrl;
	}

	public void onComplete() {
		activity.listView.stopRefresh();
		List list = (List) activity.adapter.getData();
		CourseActivity.callShowCourses(activity, list);
		if (list != null && !list.isEmpty()) {
			RefreshTimer.saveRefreshTime(cacheKey);
		}
	}

	public void onError(Throwable throwable) {
		activity.listView.stopRefresh();
		ToastUtil.showMessage(activity.context, activity.loadErrorMessage);
	}
}
