/*
 * Downloads the full major list, stores it through the shared database helper, then tells the
 * handler the download finished. The handler receives null on both the success and the error path,
 * so callers read the results from the database rather than from the message.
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

public class AllMajorGetImpl implements AllMajorGetter.IAllMajorGet {
	private ShoppingDbParsableHelper dbHelper;
	private Context context;

	public AllMajorGetImpl(Context context) {
		this.context = context;
		dbHelper = ShoppingDbParsableHelper.getInstance_2(context);
	}

	@Override
	public void getAllMajor(final AllMajorGetter.EventHandler handler) {
		String url = PayUrls.buildMajorUrl("");
		Log.v("shop", "get all major ,url:" + url);
		Request<String> request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// Any response counts as success: an empty body leaves the stored majors
						// untouched, while a non-empty one replaces the major and subject tables
						// before the handler is told.
						dbHelper.parseMajors(result);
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
