/*
 * Loads the order details for a user and a set of course ids and converts them into an OrderBean24
 * for the handler. The response string is turned into a stream and parsed by ShoppingParser into a
 * map, and only a map with code "1" produces a bean; a null stream, a null map, another code or a
 * network error each send sendFalMsg(null).
 */
package com.obdera.chinaacc.mobileClass.phone.shop.impl;

import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayUrls;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.bean.OrderBean24;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.shop.core.OrderGetter;
import com.obdera.chinaacc.mobileClass.phone.shop.util.ShoppingParser;
import com.obdera.chinaacc.mobileClass.phone.shop.util.ShoppingUtil;
import com.obdera.frame.activity.BaseApplication;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderGetImpl implements OrderGetter.IOrderGet {
	private String uid;
	private String courseids;

	/**
	 * Leaves uid and courseids null, and getOrder passes them to the URL builder as they are.
	 */
	public OrderGetImpl() {
	}

	public OrderGetImpl(String uid, String eduSubjectIDs) {
		this.uid = uid;
		this.courseids = eduSubjectIDs;
	}

	@Override
	public void getOrder(final OrderGetter.EventHandler handler) {
		String url = PayUrls.buildOrderDetailsUrl(uid, null, courseids);
		Log.d("shop", "getOrder url:" + url);
		Request<String> request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						InputStream result = ShoppingUtil.stringToInStream(response);
						if (result != null) {
							Map<String, Object> parserMap = ShoppingParser
									.parseOrderIncludeList(result);
							if (parserMap != null) {
								String code = (String) parserMap.get("code");
								if ("1".equals(code)) {
									// Fills the bean from the map: discountMoney becomes
									// orderMoney, payMoney becomes needMoney, account becomes
									// accountBalance and cardbalance becomes cardBalance, with
									// orderNum fixed at 0.
									OrderBean24 b24 = new OrderBean24();
									b24.orderNum = 0;
									// Each amount must be a numeric string, e.g. "12.50" gives
									// 12.5f; Float.valueOf throws on null or other text, so all
									// four keys must be present whenever code is "1".
									b24.orderMoney = Float
											.valueOf((String) parserMap
													.get("discountMoney"));
									b24.needMoney = Float
											.valueOf((String) parserMap
													.get("payMoney"));
									b24.accountBalance = Float
											.valueOf((String) parserMap
													.get("account"));
									b24.cardBalance = Float
											.valueOf((String) parserMap
													.get("cardbalance"));

									@SuppressWarnings("unchecked")
									List<Subject> subs = (List<Subject>) parserMap
											.get("subjects");
									// Without a subjects entry courseList keeps the bean's
									// default; otherwise it gets its own copy of the parsed list.
									if (subs != null) {
										b24.courseList = new ArrayList<Subject>(
												subs);
									}
									handler.sendSucMsg(b24);
								} else {
									handler.sendFalMsg(null);
								}
							} else {
								handler.sendFalMsg(null);
							}
						} else {
							handler.sendFalMsg(null);
						}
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
