package com.obdera.pay.base;

/**
 * 第三方支付的结果回调
 */
public interface PayCallback {
	/** 支付成功 **/
	void onPaySucceeded();

	/** 用户取消支付 **/
	void onPayCanceled();

	/** 支付失败 **/
	void onPayFailed();
}
