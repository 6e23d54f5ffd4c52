/*
 * Fills the shopping center's ad view with image URLs from a load result, and hides the ad view's
 * loading state when the load reports a message instead.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import java.util.ArrayList;

import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class CartItemsCallback implements ResultCallback {

	final ShoppingCenterActivity activity;

	CartItemsCallback(ShoppingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data) {
		if (data != null && data instanceof ArrayList) {
			ArrayList<?> urls = (ArrayList<?>) data;
			// A null, non-list or empty result leaves the images already shown untouched.
			if (!urls.isEmpty()) {
				//先清空，再逐条添加
				activity.adView.imageUrls.clear();
				for (String imageUrl : (ArrayList<String>) urls) {
					activity.adView.addImage(imageUrl);
				}
			}
		}
	}

	@Override
	public void onResult(String message) {
		activity.adView.hideLoading();
	}
}
