/*
 * Listener for the pay-state sync that CartManager.syncPayStates starts. On success, queryMajors
 * runs again on the same CartManager, so its retry counters carry over. On failure a fixed text
 * goes out through the String overload and no further attempt is made.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.cart;

import android.content.ContentResolver;

import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingCartContentProvider;
import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;

/**
 * Runs after a pay-state sync: re-runs queryMajors, then notifies CONTENT_URI observers.
 */
class MajorSyncListener implements AsyncLoader.ResultListener {
	final CartManager cart;
	final String uid;
	final ResultCallback callback;

	MajorSyncListener(CartManager cart, String uid, ResultCallback callback) {
		this.cart = cart;
		this.uid = uid;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object result) {
		cart.queryMajors(uid, callback);
		ContentResolver resolver = cart.context.getContentResolver();
		resolver.notifyChange(ShoppingCartContentProvider.CONTENT_URI, null);
	}

	@Override
	public void onFailure(final Object result) {
		callback.onResult("数据获取失败");
	}
}
