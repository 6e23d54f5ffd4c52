/*
 * Starts the UnionPay plugin with a transaction number in MODE; only a start that does not return
 * PLUGIN_VALID is reported here.
 */
package com.obdera.pay.union;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 用交易流水号启动银联支付控件。控件的结果以 "pay_result"（success/fail/cancel）返回到 activity 的
 * onActivityResult。
 */
public class UnionPayTask {

	public interface Callback {
		/** 支付控件无法启动 **/
		void onPayFailed();
	}

	/** 银联正式环境 **/
	private static final String MODE = "00";

	private Activity activity;
	private String tn;
	private Callback callback;

	public UnionPayTask(Activity activity, String tn) {
		this.activity = activity;
		this.tn = tn;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void start() {
		int ret = UPPayAssistEx.startPay(activity, null, null, tn, MODE);
		// A valid start reports nothing here, and a failed start with no callback set goes
		// unheard.
		if (ret != UPPayAssistEx.PLUGIN_VALID && callback != null) {
			callback.onPayFailed();
		}
	}
}
