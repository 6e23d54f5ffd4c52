/*
 * Ends a courseware reload; both outcomes stop the load indicator. On success the adapter's data
 * becomes the items, and the refresh time for cacheKey is saved only when that list is non-empty,
 * so an empty result leaves a refresh due.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import java.util.List;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;
import com.obdera.frame.cache.RefreshTimer;

class CwareLoadListener implements Callback {

	final CwareActivity activity;

	CwareLoadListener(CwareActivity activity) {
		this.activity = activity;
	}

	public void onComplete() {
		activity.stopLoadMore();
		List list = (List) activity.adapter.getData();
		activity.setItems(list);
		if (list != null && !list.isEmpty())
			RefreshTimer.saveRefreshTime(activity.cacheKey);
	}

	public void onError(Throwable throwable) {
		activity.stopLoadMore();
	}
}
