/*
 * Runs the UnionPay order through a PayProcess: start asks for a transaction number,
 * onTransNumReceived starts the plugin with it, and verifyPayment later asks the process to notify
 * the server. Every PayProcess result lands on this object and is mapped onto the
 * UnionPayManager.Callback, which is also handed to the UnionPayTask. While no callback is set,
 * results are dropped.
 */
package com.obdera.pay.order;

import android.app.Activity;
import android.text.TextUtils;

import com.obdera.pay.order.api.PayCallback;
import com.obdera.pay.order.api.PayProcess;
import com.obdera.pay.union.UnionPayManager;
import com.obdera.pay.union.UnionPayTask;

/**
 * 银联支付：PayProcess 负责与服务器的两步，UnionPayTask 负责支付控件。
 */
public class PayManager extends UnionPayManager implements PayCallback {

	private Activity activity;
	private PayProcess process;

	public PayManager(Activity activity, PayProcess process) {
		this.activity = activity;
		this.process = process;
	}

	@Override
	public void start() {
		process.requestTransNum(this);
	}

	@Override
	public void verifyPayment() {
		process.notifyPayResult(this);
	}

	@Override
	public void onTransNumReceived(String tn) {
		// 没有流水号无法启动控件
		if (TextUtils.isEmpty(tn)) {
			onTransNumFailed();
			return;
		}
		UnionPayTask task = new UnionPayTask(activity, tn);
		// The same callback hears onPayFailed if the plugin cannot start.
		task.setCallback(callback);
		task.start();
	}

	@Override
	public void onTransNumFailed() {
		if (callback != null)
			callback.onPayFailed();
	}

	@Override
	public void onNotifySuccess() {
		if (callback != null)
			callback.onPayConfirmed();
	}

	@Override
	public void onNotifyFailed() {
		if (callback != null)
			callback.onPayDenied();
	}

	/** 通知请求本身失败 **/
	@Override
	public void onFailure() {
		// Sends a failure of the request itself to the same onPayDenied as a refusal from the
		// server.
		onNotifyFailed();
	}
}
