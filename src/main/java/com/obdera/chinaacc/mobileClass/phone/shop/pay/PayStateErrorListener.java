/*
 * Reports any Volley failure of the pay-state request to the AsyncLoader handler as a failure with
 * a null payload.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;

class PayStateErrorListener implements Response.ErrorListener {

	final PayStateRequest owner;
	final AsyncLoader.MainHandler callback;

	PayStateErrorListener(PayStateRequest owner, AsyncLoader.MainHandler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The error is dropped, so the handler sees the same failure whatever went wrong.
		callback.sendFailure(null);
	}
}
