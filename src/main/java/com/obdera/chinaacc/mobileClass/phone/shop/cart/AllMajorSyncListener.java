package com.obdera.chinaacc.mobileClass.phone.shop.cart;

import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;
import com.obdera.frame.cache.CacheTimer;

/**
 * Runs after a full major sync: marks ALL_MAJOR_KEY fresh so loadMajors keeps the tables, and
 * re-queries.
 */
class AllMajorSyncListener implements AsyncLoader.ResultListener {
	final CartManager cart;
	final String uid;
	final ResultCallback callback;

	AllMajorSyncListener(CartManager cart, String uid, ResultCallback callback) {
		this.cart = cart;
		this.uid = uid;
		this.callback = callback;
	}

	@Override
	public void onSuccess(final Object result) {
		CacheTimer.update("ALL_MAJOR_KEY");
		cart.queryMajors(uid, callback);
	}

	@Override
	public void onFailure(final Object result) {
		callback.onResult("数据获取失败");
	}

}
