/*
 * Runs the two server calls of a UnionPay payment: getTransactionNum obtains a transaction number
 * for the order and remembers an external id, and getPayNotify sends that id back to learn whether
 * the payment went through. The exterNalId field is the shared state, so getPayNotify must run
 * only after getTransactionNum has reported success; before that the id is null. Each path of both
 * listeners sends one handler message.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.impl;

import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayUrls;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.pay.v1.UnionPayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayImpl implements UnionPayer.IUnionPay {
	private Context context;
	private String sid;
	private String orderId;
	private String payMoney;
	/**
	 * Written by getTransactionNum on success and read by getPayNotify to build the notify URL.
	 */
	protected String exterNalId;

	public UnionPayImpl(Context context, String sid, String orderId,
			String payMoney) {
		this.context = context;
		this.sid = sid;
		this.orderId = orderId;
		this.payMoney = payMoney;
	}

	@Override
	public void getTransactionNum(final UnionPayer.EventHandler handler) {
		String url = PayUrls.buildUnionPayUrl(this.sid, this.orderId,
				this.payMoney);
		Logger.d("pay", "get trans num url:" + url);

		Request<String> request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.d("pay", "get trans num result:" + response);
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject;
							// Set only when code is "1"; any other code reports failure to the
							// handler.
							String transactionNum = null;
							try {
								jsonObject = new JSONObject(response);
								String code = jsonObject.getString("code");
								if ("1".equals(code)) {
									// optString defaults to an empty string, so a reply with code
									// "1" but no tranNum still reports success with an empty
									// number.
									transactionNum = jsonObject.optString("tranNum","");
									exterNalId = jsonObject.optString("exterNalId","");
								} else {
									handler.sendGetTNFalMsg();
									// Returning here keeps the failure from falling through to the
									// success message below.
									return;
								}
							} catch (JSONException e) {
								handler.sendGetTNFalMsg();
								return;
							}
							handler.sendGetTNSucMsg(transactionNum);
						}else{
							handler.sendGetTNFalMsg();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendGetTNFalMsg();
					}
				});
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void getPayNotify(final UnionPayer.EventHandler handler) {
		String url = PayUrls.buildUnionNotifyUrl(this.sid, this.exterNalId);
		Logger.d("pay", "pay notify url:" + url);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.d("pay", "pay notify result:" + response);
						// Unlike getTransactionNum, the body is not checked for emptiness; an
						// empty body fails to parse and is reported through sendNotifyFalMsg.
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							if ("1".equals(code)) {
								handler.sendNotifyMsg();
							} else {
								handler.sendNotifyFalMsg();
							}
						} catch (JSONException e) {
							handler.sendNotifyFalMsg();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.d("pay", "pay notify err:" + error.toString());
						handler.sendNotifyFalMsg();
					}
				});
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
