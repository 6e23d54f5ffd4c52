/*
 * Logs a failed pay-notify request through Logger and reports it with onFailure on the PayNotify
 * callback.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;
import com.obdera.pay.notify.PayNotify;

class PayNotifyErrorListener implements Response.ErrorListener {

	final PayRequest owner;
	final PayNotify.Callback callback;

	PayNotifyErrorListener(PayRequest owner, PayNotify.Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only the error's text is logged; the callback receives no detail.
		Logger.log("pay", "pay notify err:" + error.toString());
		callback.onFailure();
	}

}
