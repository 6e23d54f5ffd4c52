/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which no registry serves. No
 * payment provider is reachable here: every payment ends as cancelled by the user.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** The signed order last handed in (for tests). */
	public static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Pays the signed order; answers the SDK's result text, here always resultStatus 6001 (cancelled). */
	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
