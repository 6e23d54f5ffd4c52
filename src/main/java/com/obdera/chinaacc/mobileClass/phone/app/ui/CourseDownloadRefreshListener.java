/*
 * Handles pull-to-refresh on the download list: offline it stops the refresh and shows a
 * no-internet toast, online it reloads the video list.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.EListView;
import com.obdera.frame.widget.ToastUtil;

class CourseDownloadRefreshListener implements EListView.OnRefreshListener {

	final CourseDownloadActivity activity;

	CourseDownloadRefreshListener(CourseDownloadActivity activity) {
		this.activity = activity;
	}

	public void onRefresh() {
		if (!NetUtil.isNetworkAvailable(activity.context)) {
			// Offline no load is started, so the refresh is stopped here.
			activity.videoListView.stopRefresh();
			ToastUtil.showResource(activity.context, R.string.global_no_internet);
		} else {
			activity.loadVideoList();
		}
	}

	public void onLoadMore() {
	}
}
