/*
 * Results reach whatever callback is set when they arrive, and are dropped while none is set.
 */
package com.obdera.pay.order;

/**
 * 提交订单（账户余额支付）
 */
public abstract class OrderTask {

	/** 订单提交结果 **/
	public interface Callback {
		void onOrderCommitted();

		void onOrderCommitFailed();
	}

	protected Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public abstract void start();
}
