/*
 * A TaskRunner job that asks the server for order price details for a user, a course id list and
 * an optional voucher list. The outcome goes to OrderDetailResponseListener or
 * OrderDetailErrorListener.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.async.TaskRunner;
import com.obdera.frame.activity.BaseApplication;

/**
 * 订单信息请求
 */
public class OrderDetailRequest implements TaskRunner.Job {

	private String uid;
	private String courseIds;
	private String voucherList;  //多代金券包

	/**
	 * With this constructor all three fields stay null. run passes them on unchanged, and string
	 * concatenation in the pkey turns each into the text "null".
	 */
	public OrderDetailRequest() {
	}

	/**
	 * The second argument becomes voucherList and the third becomes courseIds, which matches the
	 * argument order of buildOrderDetailsUrl(uid, cardCodeList, courseIDs) in run.
	 */
	public OrderDetailRequest(String uid, String cardCodeList,
			String courseidlist) {

		this.uid = uid;
		this.courseIds = courseidlist;
		this.voucherList = cardCodeList;
	}

	@Override
	public void run(TaskRunner.ResultHandler callback) {
		String orderUrl = PayUrls.buildOrderDetailsUrl(uid, voucherList,
				courseIds);

		Log.i("request", "订单详情url:" + orderUrl);

		StringRequest request = new StringRequest(
				orderUrl, new OrderDetailResponseListener(this, callback),
				new OrderDetailErrorListener(this, callback));

		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
