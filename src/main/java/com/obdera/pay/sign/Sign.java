/*
 * A Task fetches the signed order and reports through the Callback passed to execute.
 */
package com.obdera.pay.sign;

/**
 * 向服务器获取支付宝订单签名
 */
public class Sign {

	public interface Task {
		void execute(Callback callback);
	}

	public interface Callback {
		/** @param signBack 已签名的订单信息 **/
		void onSuccess(String signBack);

		void onFailure();
	}
}
