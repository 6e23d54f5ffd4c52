/*
 * When the list request fails, tears down the progress UI, shows a failure toast and clears both
 * the refreshing and loading-more flags, so the next request starts in plain first-load mode.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class FaqCategoryErrorListener implements Response.ErrorListener {

	final FaqCategoryActivity activity;

	FaqCategoryErrorListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dismissProgress();
		activity.showNetworkError();
		activity.handleLoadError();
		ToastUtil.showToast(activity.getApplicationContext(), "获取数据失败");
		activity.isRefreshing = false;
		activity.isLoadingMore = false;
	}
}
