/*
 * Volley error callback for the weekly chart request. It shows a toast in the fragment's activity
 * and leaves the chart with its placeholder or earlier data.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.obdera.frame.widget.ToastUtil;

class WeeklyErrorListener implements Response.ErrorListener {

    final HomeworkReportFragment fragment;

    WeeklyErrorListener(HomeworkReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(fragment.getActivity(), "曲线数据加载失败");
    }
}
