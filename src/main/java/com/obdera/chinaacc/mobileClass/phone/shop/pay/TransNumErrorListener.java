/*
 * Reports onTransNumFailed for any Volley error on the transaction-number request, whatever its
 * cause; neither the error nor the owner is inspected.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.pay.order.api.PayCallback;

class TransNumErrorListener implements Response.ErrorListener
{
	final PayRequest owner;
	final PayCallback callback;

	TransNumErrorListener(PayRequest owner,
			PayCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.callback.onTransNumFailed();
	}
}
