/*
 * Volley error callback for the weekly chart request; any failure only shows a toast that the
 * curve data failed to load, leaving the chart unchanged.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class ChartErrorListener implements Response.ErrorListener {
	final WeeklyReportFragment fragment;

	ChartErrorListener(WeeklyReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(
			VolleyError error) {
		ToastUtil.showText(fragment
				.getActivity(), "曲线数据加载失败");
	}
}
