/*
 * Refreshes the cart of a BaseSlidingCartActivity when a message whose what is 0 arrives; every
 * other code is dropped.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.os.Handler;
import android.os.Message;

class SlidingCartHandler extends Handler {

	final BaseSlidingCartActivity activity;

	SlidingCartHandler(BaseSlidingCartActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		//购物车更新
		case 0:
			activity.refreshCart();
			break;
		default:
			break;
		}
	}
}
