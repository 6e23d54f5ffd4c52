/*
 * On a network failure of the unbind request, reports onFailure with an empty message through the
 * controller's resultCallback, reached via the click listener's owner.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UnbindErrorListener implements Response.ErrorListener {
	final DeviceUnbindClickListener owner;

	UnbindErrorListener(DeviceUnbindClickListener deviceUnbindClickListener) {
		owner = deviceUnbindClickListener;
	}

	@Override
	public void onErrorResponse(VolleyError x) {
		owner.owner.resultCallback.onFailure("");
	}

}
