/*
 * Handles the body of the payment-notify GET: the text is logged and parsed as JSON, and a "code"
 * of "1" fires onNotifySuccess while any other code fires onNotifyFailed.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.pay.order.api.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

class NotifyResponseListener implements Response.Listener<String>
{
	final PayRequest owner;
	final PayCallback callback;

	NotifyResponseListener(PayRequest owner,
			PayCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String result) {
		Logger.i("pay", "pay notify result:" + result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			// getString throws when "code" is missing, so such a body also ends in onNotifyFailed
			// through the catch.
			String code = jsonObj.getString("code");
			if ("1".equals(code)) {
				this.callback.onNotifySuccess();
			} else {
				this.callback.onNotifyFailed();
			}
		} catch (JSONException e) {
			this.callback.onNotifyFailed();
		}
	}
}
