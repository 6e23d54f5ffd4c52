/*
 * Fetches a user's payment states and stores them in the shopping database. execute builds the URL
 * and queues a Volley request, and PayStateResponseListener writes the reply through db under uid.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingDb;

/**
 * 支付状态
 */
public class PayStateRequest implements AsyncLoader.Task {

	/**
	 * db and uid are package-visible because PayStateResponseListener reads them through its
	 * owner.
	 */
	ShoppingDb db;
	private Context context;
	String uid;

	public PayStateRequest(Context context, String uid) {
		this.db = ShoppingDb.getCartDb(context);
		this.context = context;
		this.uid = uid;
	}

	@Override
	public void execute(AsyncLoader.MainHandler callback) {
		// buildMajorUrl hashes uid into the pkey in every case, but adds the uid parameter only
		// when uid is non-empty.
		String url = PayUrls.buildMajorUrl(uid);

		Log.v("shop", "get pay state ,url:" + url);

		StringRequest majorRequest = new StringRequest(url,
				new PayStateResponseListener(this, callback),
				new PayStateErrorListener(this, callback));
		BaseApplication.getInstance().getRequestQueue().add(majorRequest);
	}

}
