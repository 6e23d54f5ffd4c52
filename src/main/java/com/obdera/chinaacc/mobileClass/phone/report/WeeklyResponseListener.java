/*
 * Volley success callback for the weekly chart request. It passes the raw body to parseWeeklyChart
 * for parsing and drawing.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import com.android.volley.Response;

class WeeklyResponseListener implements Response.Listener<String> {
    final HomeworkReportFragment fragment;

    WeeklyResponseListener(HomeworkReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String s) {
        fragment.parseWeeklyChart(s);
    }
}
