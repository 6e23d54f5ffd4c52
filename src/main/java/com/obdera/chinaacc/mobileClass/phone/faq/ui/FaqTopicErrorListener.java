/*
 * When a topic request fails, stops refreshing, hides progress, resets the view and shows a
 * failure toast.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class FaqTopicErrorListener implements Response.ErrorListener {

	final FaqTopicActivity activity;

	FaqTopicErrorListener(FaqTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.stopRefreshing();
		activity.dismissProgress();
		activity.resetView();
		ToastUtil.showToast(activity.getApplicationContext(), "获取数据失败");
	}
}
