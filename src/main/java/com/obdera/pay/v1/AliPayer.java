/*
 * Old-style Alipay signing: IAliPay fetches the signed order and answers by message on the given
 * EventHandler, whose looper thread handles it.
 */
package com.obdera.pay.v1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 支付宝支付（旧版接口）：IAliPay 向服务器取签名后的订单，结果经 EventHandler 以消息返回。
 */
public class AliPayer {

	public static final int GET_SIGN_FAL = 0;
	public static final int GET_SIGN_SUC = 1;

	public interface IAliPay {
		void getSign(EventHandler handler);
	}

	/** 结果消息；GET_SIGN_SUC 的 obj 为签名后的订单信息。 */
	public abstract static class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		public void sendSucMsg(String orderInfo) {
			// Message.obtain takes a pooled message aimed at this handler, with what set to
			// GET_SIGN_SUC and obj set to the order text.
			sendMessage(Message.obtain(this, GET_SIGN_SUC, orderInfo));
		}

		public void sendFalMsg() {
			sendEmptyMessage(GET_SIGN_FAL);
		}
	}
}
