/*
 * Fetches a signed order string for an Alipay payment of the given amount and hands it to the
 * handler on success. The Volley listener passes the raw body to parseSign, which reduces it to a
 * map whose code is "1" or "0", and only code "1" with its signBack reaches sendSucMsg; any other
 * reply or a network error sends sendFalMsg.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.impl;

import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayUrls;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.pay.v1.AliPayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayImpl implements AliPayer.IAliPay {
	private Context context;
	private String uid;
	private String orderMoneyStr;
	public AliPayImpl(Context context, String uid, String orderMoneyStr) {
		this.context = context;
		this.uid = uid;
		this.orderMoneyStr = orderMoneyStr;
	}

	@Override
	public void getSign(final AliPayer.EventHandler handler) {
		String url = PayUrls.buildSignUrl(uid, orderMoneyStr);
		Log.v("pay", "get sign url:" + url);
		Request<String> request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.v("pay", "get sign result:" + response);
				// A null body gives an empty map, so code is null here and the call reports
				// failure.
				Map<String, String> map = parseSign(response);
				String code = map.get("code");
				if ("1".equals(code)) {
					String orderInfo = map.get("signBack");
					handler.sendSucMsg(orderInfo);
				} else {
					handler.sendFalMsg();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("pay", "get sign err:" + error.toString());
				handler.sendFalMsg();
			}

		});

		// Uses one request queue shared by all calls.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	private Map<String, String> parseSign(String result) {
		Map<String, String> map = new HashMap<String, String>();
		if (result != null) {
			try {
				JSONObject jo = new JSONObject(result);
				String code = jo.getString("code");
				// If code is "1" but signBack is absent, getString throws after code was already
				// set to "1"; the catch then overwrites it with "0", so the caller sees failure.
				if ("1".equals(code)) {
					map.put("code", "1");
					String info = jo.getString("signBack");
					map.put("signBack", info);
				} else {
					map.put("code", "0");
				}
			} catch (JSONException e) {
				map.put("code", "0");
			}
		}
		return map;
	}

}
