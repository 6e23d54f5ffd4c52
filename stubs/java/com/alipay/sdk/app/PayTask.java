/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which no registry serves. No
 * payment provider is reachable here: every payment ends as cancelled by the user.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Pays the signed order; answers the SDK's result text, here always resultStatus 6001 (cancelled). */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
