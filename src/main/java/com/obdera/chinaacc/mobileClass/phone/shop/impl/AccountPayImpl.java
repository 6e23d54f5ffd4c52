/*
 * Asks the server to open a course for one user and turns the reply into one success or failure
 * message on the given handler.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.impl;

import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayUrls;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.utils.StringUtil;
import com.obdera.pay.v1.AccountPayer;

import org.json.JSONObject;

public class AccountPayImpl implements AccountPayer.IAccountPay {
	private String uid;

	public AccountPayImpl(String uid) {
		this.uid = uid;
	}

	@Override
	public void openCourse(final AccountPayer.EventHandler handler) {
		String url = PayUrls.buildOpenCourseUrl(uid);
		Log.v("pay", "open course url:" + url);
		Request<String> request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.v("pay", "open course result:" + response);
				// Success needs a body that mentions code, parses as JSON and carries code "1":
				// {"code":"1"} succeeds, while {"code":"2"}, a body without the key or non-JSON
				// text each end in sendFalMsg.
				if (StringUtil.isNotNull(response) && response.contains("code")) {
					try {
						JSONObject jo = new JSONObject(response);
						String result = jo.getString("code");
						if ("1".equals(result)) {
							handler.sendSucMsg();
						} else {
							handler.sendFalMsg();
						}
					} catch (Exception e) {
						handler.sendFalMsg();
					}
				} else {
					handler.sendFalMsg();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("pay", "open course error:" + error.toString());
				handler.sendFalMsg();
			}
		});

		BaseApplication.getInstance().getRequestQueue().add(request);
	}
}
