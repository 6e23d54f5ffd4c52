/*
 * Base of the UnionPay flow: subclasses start it and verify afterwards, reporting to one Callback
 * that joins PayCallback and UnionPayTask.Callback.
 */
package com.obdera.pay.union;

import com.obdera.pay.base.PayCallback;

/**
 * 银联支付流程：取流水号、启动控件、控件返回成功后向服务器核实。
 */
public abstract class UnionPayManager {

	/**
	 * onPayFailed is declared by both parents and is a single method here.
	 */
	public interface Callback extends PayCallback, UnionPayTask.Callback {
		/** 服务器确认已支付 **/
		void onPayConfirmed();

		/** 服务器未确认支付 **/
		void onPayDenied();
	}

	protected Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public abstract void start();

	/** 控件报告成功后，向服务器核实支付结果 **/
	public abstract void verifyPayment();
}
