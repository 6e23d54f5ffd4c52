/*
 * Handles a failed ad-image request from loadAds by passing an empty string to the String overload
 * of the callback, without looking at the error.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.cart;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdsErrorListener implements Response.ErrorListener {
	final CartManager cart;
	final ResultCallback callback;

	AdsErrorListener(CartManager cart, ResultCallback callback) {
		this.cart = cart;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		if (callback != null) {
			callback.onResult("");
		}
	}
}
