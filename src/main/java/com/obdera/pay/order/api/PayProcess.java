/*
 * Two server calls; each one answers through the PayCallback it is given.
 */
package com.obdera.pay.order.api;

/**
 * 银联支付的服务器步骤：先取交易流水号，支付完成后通知服务器。
 */
public interface PayProcess {
	void requestTransNum(PayCallback callback);

	void notifyPayResult(PayCallback callback);
}
