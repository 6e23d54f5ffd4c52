/*
 * Pull-to-refresh on the courseware list: online it reloads the courseware, offline it only calls
 * stopLoadMore. The load listener makes that same call when a reload ends. Load-more does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.XListView;

class CwareRefreshListener implements
		XListView.IXListViewListener {

	final CwareActivity activity;

	CwareRefreshListener(CwareActivity activity) {
		this.activity = activity;
	}

	public void onLoadMore() {
	}

	public void onRefresh() {
		if (NetUtil.isNetworkAvailable(activity.context)) {
			activity.reloadCware();
			return;
		} else {
			activity.stopLoadMore();
			return;
		}
	}
}
