/*
 * Volley success callback that forwards the weekly chart response string to the fragment's
 * onWeeklyChartResponse, which parses it and redraws the chart.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import com.android.volley.Response;

class WeeklyChartResponseListener implements Response.Listener<String> {
	final WeeklyReportFragment fragment;

	WeeklyChartResponseListener(WeeklyReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(
			String s) {
		fragment.onWeeklyChartResponse(s);
	}
}
