package com.obdera.chinaacc.mobileClass.phone.report;

import com.android.volley.Response;

/**
 * Hands the stats response body to the fragment for parsing.
 */
class StatsResponseListener2 implements Response.Listener<String> {
    final HomeworkReportFragment fragment;

    StatsResponseListener2(HomeworkReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String s) {
        fragment.parseStats(s);
    }
}
