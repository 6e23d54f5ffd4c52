/*
 * Reloads the shopping center's courses when message code 120 arrives; every other code is
 * ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.os.Handler;
import android.os.Message;

class ShoppingCenterHandler extends Handler {

	final ShoppingCenterActivity activity;

	ShoppingCenterHandler(ShoppingCenterActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 120:
			activity.reloadCourses();
			break;
		}
	}
}
