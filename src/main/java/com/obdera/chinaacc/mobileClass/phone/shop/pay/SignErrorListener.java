/*
 * Logs a failed sign request and reports it through the Sign callback's onFailure.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.pay.sign.Sign;

class SignErrorListener implements Response.ErrorListener {

	final SignRequest owner;
	final Sign.Callback callback;

	SignErrorListener(SignRequest owner, Sign.Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only the error's text is logged; nothing about it reaches the callback.
		Log.v("pay", "get sign err:" + error.toString());
		callback.onFailure();
	}
}
