/*
 * Handles a failed mastery request for MasteryChartFragment by logging the Volley error under the
 * report tag, hiding the loading layer and showing an error message in the fragment.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MasteryErrorListener implements Response.ErrorListener {
	final MasteryChartFragment fragment;

	MasteryErrorListener(MasteryChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("report", error.toString());
		this.fragment.hideLoading();
		this.fragment.showError("数据获取错误");
	}

}
