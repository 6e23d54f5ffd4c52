/*
 * Reports a failed network request for the weekly report fragment by showing a short toast message
 * on that fragment's host activity.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/** 网络结果响应监听器 */
class LoadErrorListener implements Response.ErrorListener {
	final WeeklyReportFragment fragment;

	LoadErrorListener(WeeklyReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		ToastUtil.show(this.fragment.getActivity(), "数据加载失败");
	}

}
