/*
 * Posts any delivered recharge-card reply to the Handler as what 1 with the raw body, leaving all
 * parsing to the handler.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;

class StudyCardResponseListener implements Response.Listener<String> {

	final StudyCardRequest owner;
	final Handler handler;

	StudyCardResponseListener(StudyCardRequest owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {

		Log.v("pay", "study card result:" + response);

		// Message.obtain takes a message from Android's global pool instead of allocating a new
		// one.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = response;
		handler.sendMessage(msg);
	}
}
