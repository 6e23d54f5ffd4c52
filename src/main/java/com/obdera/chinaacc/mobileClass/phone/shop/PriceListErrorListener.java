/*
 * Treats a failed price list request the same way as a response with no vouchers: showVouchers
 * receives null, then loading is dismissed.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 订单价格请求失败回调
 */
class PriceListErrorListener implements Response.ErrorListener {

	final ShoppingCartActivity activity;

	PriceListErrorListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showVouchers(null);
		activity.dismissLoading();
	}
}
