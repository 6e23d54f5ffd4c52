/*
 * Receives the mastery reply text for MasteryChartFragment, logs it, hides the loading layer and
 * passes the text to MasterPointParser.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.util.Log;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.report.data.MasterPointLevel;
import com.obdera.chinaacc.mobileClass.phone.report.service.MasterPointParser;

class MasteryResponseListener implements Response.Listener<String> {
	final MasteryChartFragment fragment;

	MasteryResponseListener(MasteryChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String obj) {
		Log.v("report", obj);
		this.fragment.hideLoading();
		MasterPointLevel level = MasterPointParser.parse(obj);
		// A null parse result shows the error message; any parsed level is drawn by showChart.
		if (level == null) {
			this.fragment.showError("数据获取错误");
		} else {
			this.fragment.showChart(level);
		}
	}

}
