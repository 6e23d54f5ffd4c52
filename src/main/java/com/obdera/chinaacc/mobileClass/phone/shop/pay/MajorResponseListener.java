/*
 * Hands the raw major-list reply to the shopping database, then signals success to the AsyncLoader
 * handler.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;

class MajorResponseListener implements Response.Listener<String> {

	final MajorListRequest owner;
	final AsyncLoader.MainHandler callback;

	MajorResponseListener(MajorListRequest owner, AsyncLoader.MainHandler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		// The body is stored without any code check here. Because replaceMajors runs before
		// sendSuccess, success is signalled only after it returns.
		owner.db.replaceMajors(response);
		callback.sendSuccess(null);
	}
}
