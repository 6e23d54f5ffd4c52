/*
 * Reports any Volley failure of the order-detail request to the TaskRunner handler as a failure
 * with a null payload.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.shop.async.TaskRunner;

class OrderDetailErrorListener implements Response.ErrorListener {

	final OrderDetailRequest owner;
	final TaskRunner.ResultHandler callback;

	OrderDetailErrorListener(OrderDetailRequest owner, TaskRunner.ResultHandler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The error itself is dropped, so callers only learn that the request did not succeed.
		callback.sendFailure(null);
	}
}
