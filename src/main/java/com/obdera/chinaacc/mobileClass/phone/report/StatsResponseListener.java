/*
 * Volley success callback that passes the raw course-statistics response string to the fragment's
 * onCourseStatsResponse for parsing.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import com.android.volley.Response;

class StatsResponseListener implements Response.Listener<String> {
	final WeeklyReportFragment fragment;

	StatsResponseListener(WeeklyReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(
			String s) {
		fragment.onCourseStatsResponse(s);
	}
}
