/*
 * Holds only the failure callback of the payment-result notice.
 */
package com.obdera.pay.notify;

/**
 * 支付结果通知服务器
 */
public class PayNotify {

	public interface Callback {
		/** 通知请求失败 **/
		void onFailure();
	}
}
