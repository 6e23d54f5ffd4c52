/*
 * Volley success callback for the statistics request. It hands the raw body to the fragment's
 * parseStats, which does all the parsing.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import com.android.volley.Response;

class HomeworkStatsResponseListener implements Response.Listener<String> {
    final HomeworkReportFragment fragment;

    HomeworkStatsResponseListener(HomeworkReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String s) {
        fragment.parseStats(s);
    }
}
