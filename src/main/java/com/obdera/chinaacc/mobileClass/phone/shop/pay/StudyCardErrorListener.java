/*
 * Reports a failed recharge-card request to the caller's Handler as an empty message with what 0.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StudyCardErrorListener implements Response.ErrorListener {

	final StudyCardRequest owner;
	final Handler handler;

	StudyCardErrorListener(StudyCardRequest owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		Log.v("pay", "study card err:" + error.toString());

		// what 0 here and what 1 in StudyCardResponseListener let the handler tell the two
		// outcomes apart.
		handler.sendEmptyMessage(0);
	}
}
