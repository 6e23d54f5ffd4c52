/*
 * Runs when the courseware list's first load completes. Cached rows are shown and refreshed only
 * when the device is online and the timer for cacheKey says a refresh is due. An empty list
 * reloads when online; otherwise a toast asks for a network.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import java.util.List;

import com.obdera.chinaacc.mobileClass.phone.app.request.NoOpCallback;
import com.obdera.frame.cache.RefreshTimer;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

class CwareDataLoadCallback extends NoOpCallback {

	final CwareActivity activity;

	CwareDataLoadCallback(CwareActivity activity) {
		this.activity = activity;
	}

	public void onComplete() {
		List list = (List) activity.adapter.getData();
		if (list != null && !list.isEmpty()) {
			activity.setItems(list);
			if (NetUtil.isNetworkAvailable(activity.context)
					&& RefreshTimer.needsRefresh(1,
							activity.cacheKey))
				activity.reloadCware();
		} else if (NetUtil.isNetworkAvailable(activity.context)) {
			activity.reloadCware();
		} else {
			ToastUtil.showMessage(activity.context, "请连接网络");
		}
	}
}
