/*
 * Fetches one user's pay states through the same getter interface used for majors and stores them
 * in the shared database helper. The URL is built from the user id, and the response replaces that
 * user's stored pay-state rows.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.impl;

import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayUrls;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.core.AllMajorGetter;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingDbParsableHelper;
import com.obdera.frame.activity.BaseApplication;

public class PayStateGetImpl implements AllMajorGetter.IAllMajorGet {
	private ShoppingDbParsableHelper dbHelper;
	private String uid;
	private Context context;
	public PayStateGetImpl(Context context, String uid) {
		dbHelper = ShoppingDbParsableHelper.getInstance_2(context);
		this.context = context;
		this.uid = uid;
	}

	@Override
	public void getAllMajor(final AllMajorGetter.EventHandler handler) {
		String url = PayUrls.buildMajorUrl(uid);
		Log.v("shop", "get pay state ,url:" + url);
		Request<String> request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// Success is reported for any response; an empty body keeps the user's old
						// rows, while a non-empty one deletes them first and then parses the new
						// ones.
						dbHelper.parsePayState(uid, result);
						handler.sendSucMsg(null);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendFalMsg(null);
					}
				});
		BaseApplication.getInstance().getRequestQueue().add(request);
	}
}
