/*
 * Drives a two-step payment exchange over the application-wide Volley queue: requestTransNum
 * fetches a transaction number, and notifyPayResult later reports the payment to a notify URL.
 * Each step hands its outcome to the caller's PayCallback through listener objects built here with
 * this request as owner. The steps share externalId, which the transaction-number listener fills
 * in and the notify URL reads.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.pay.order.api.PayCallback;
import com.obdera.pay.order.api.PayProcess;

/**
 * 首先请求支付接口获取tranNum交易号
 * 交易成功后将交易成功信息提交到支付通知接口
 */
public class PayRequest implements PayProcess
{
	private Context context;
	private String orderId;
	protected String externalId;// 外部id
	private String userId;
	private String token;

	public PayRequest(Context context, String orderId, String userId,
			String token)
	{
		this.context = context;
		this.orderId = orderId;
		this.userId = userId;
		this.token = token;
	}

	@Override
	public void requestTransNum(PayCallback callback) {
		// A two-argument StringRequest sends a GET on the application-wide request queue.
		String url = PayUrls.buildUnionPayUrl(orderId, userId, token);
		Logger.i("pay", "get trans num url:" + url);
		StringRequest request = new StringRequest(
				url, new TransNumResponseListener(this,
						callback), new TransNumErrorListener(this, callback));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void notifyPayResult(PayCallback callback) {
		// externalId stays null until a successful transaction-number response stores it, so call
		// this only after requestTransNum has led to onTransNumReceived.
		String url = PayUrls.buildUnionNotifyUrl(orderId, externalId);
		Logger.i("pay", "pay notify url:" + url);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new NotifyResponseListener(this, callback), new PayNotifyErrorListener(this, callback));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
