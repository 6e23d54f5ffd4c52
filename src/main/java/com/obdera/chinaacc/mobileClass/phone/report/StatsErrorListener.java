/*
 * Volley error callback for the statistics request. It only shows a load-failure toast in the
 * fragment's activity, leaving the current statistics texts unchanged.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.obdera.frame.widget.ToastUtil;

class StatsErrorListener implements Response.ErrorListener {


    final HomeworkReportFragment fragment;

    StatsErrorListener(HomeworkReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(fragment.getActivity(), "数据加载失败");
    }
}
