/*
 * Sends a recharge-card request. It builds the URL from the user id, user name and card number
 * with PayUrls.buildRechargeCardUrl, and queues a Volley request whose listeners post the outcome
 * to the given Handler.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.pay.StudyCardPayer;

/**
 * 充值卡充值
 */
public class StudyCardRequest implements StudyCardPayer.StudyCardRequst {

	@Override
	public void doStudyCardRequst(Context context, Handler handler, String uid,
			String userName, String cardNum) {

		String url = PayUrls.buildRechargeCardUrl(uid, userName, cardNum);

		Log.v("pay", "study card url:" + url);

		// Both listeners get the same handler, which receives what 1 with the body on a response
		// or what 0 on an error.
		StringRequest req = new StringRequest(url,
				new StudyCardResponseListener(this, handler),
				new StudyCardErrorListener(this, handler));
		BaseApplication.getInstance().getRequestQueue().add(req);
	}

}
