/*
 * When the elite list request fails, hides the progress indicator, stops refreshing and shows a
 * failure toast.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class FaqEliteErrorListener implements Response.ErrorListener {

	final FaqEliteActivity activity;

	FaqEliteErrorListener(FaqEliteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dismissProgress();
		activity.stopRefreshing();
		ToastUtil.showToast(activity.getApplicationContext(), "获取数据失败");
	}
}
