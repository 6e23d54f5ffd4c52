/*
 * Handles a successful ad-image response from loadAds: it logs the raw body, lets
 * CartManager.parseAdImages turn it into a URL list, and hands that list to the Object overload of
 * the callback.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.cart;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

class AdsResponseListener implements Response.Listener<String> {
	final CartManager cart;
	final ResultCallback callback;

	AdsResponseListener(CartManager cart, ResultCallback callback) {
		this.cart = cart;
		this.callback = callback;
	}

	@Override
	public void onResponse(final String response) {
		Log.d("ads", response);
		ArrayList<String> urls = cart
				.parseAdImages(response);
		if (callback != null) {
			callback.onResult(urls);
		}
	}
}
