/*
 * Reports any Volley failure of the major-list request to the AsyncLoader handler as a failure
 * with a null payload.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;

class MajorErrorListener implements Response.ErrorListener {

	final MajorListRequest owner;
	final AsyncLoader.MainHandler callback;

	MajorErrorListener(MajorListRequest owner, AsyncLoader.MainHandler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The VolleyError is not passed on, so the handler cannot tell one kind of failure from
		// another.
		callback.sendFailure(null);
	}
}
