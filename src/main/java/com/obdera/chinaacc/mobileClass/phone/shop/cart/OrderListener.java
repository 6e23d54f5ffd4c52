/*
 * Adapts TaskRunner's callback for the order task. The task's result is passed on unchanged
 * through the Object overload, a failure becomes a fixed text through the String overload, and a
 * null callback drops both.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.cart;

import com.obdera.chinaacc.mobileClass.phone.shop.async.TaskRunner;

class OrderListener implements TaskRunner.ResultCallback {
	final CartManager cart;
	final ResultCallback callback;

	OrderListener(CartManager cart, ResultCallback callback) {
		this.cart = cart;
		this.callback = callback;
	}

	@Override
	public void onSuccess(final Object result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}

	@Override
	public void onFailure(final Object result) {
		if (callback != null) {
			callback.onResult("数据获取失败");
		}
	}
}
