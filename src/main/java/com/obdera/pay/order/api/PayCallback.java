/*
 * Results of both PayProcess steps; onFailure, inherited from PayNotify.Callback, is a third
 * outcome of the notice.
 */
package com.obdera.pay.order.api;

import com.obdera.pay.notify.PayNotify;

/**
 * PayProcess 各步骤的结果
 */
public interface PayCallback extends PayNotify.Callback {
	void onTransNumReceived(String tn);

	void onTransNumFailed();

	void onNotifySuccess();

	void onNotifyFailed();
}
