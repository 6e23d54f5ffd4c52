/*
 * Logs the sign reply, parses it through the owning SignRequest, and calls onSuccess with signBack
 * for code "1" or onFailure otherwise.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.util.Log;

import com.android.volley.Response;
import com.obdera.pay.sign.Sign;

import java.util.Map;

class SignResponseListener implements Response.Listener<String> {

	final SignRequest owner;
	final Sign.Callback callback;

	SignResponseListener(SignRequest owner, Sign.Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String result) {
		Log.v("pay", "get sign result:" + result);

		Map<String, String> map = owner.parseSignResponse(result);
		
		// The empty map returned for a null reply has no "code" entry, so "1".equals(null) is
		// false and the reply goes to onFailure.
		if ("1".equals(map.get("code"))) {
			String signBack = map.get("signBack");
			callback.onSuccess(signBack);
		} else {
			callback.onFailure();
		}
	}
}
