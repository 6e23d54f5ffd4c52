/*
 * Saves the raw pay-state reply for the owner's uid in the shopping database, then signals
 * success.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;

class PayStateResponseListener implements Response.Listener<String> {

	final PayStateRequest owner;
	final AsyncLoader.MainHandler callback;

	PayStateResponseListener(PayStateRequest owner, AsyncLoader.MainHandler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		// The reply is stored without inspecting its content, and sendSuccess follows only after
		// replaceUserPayStates returns.
		owner.db.replaceUserPayStates(owner.uid, response);
		callback.sendSuccess(null);
	}
}
