/*
 * Old-style UnionPay: IUnionPay runs two requests, the number fetch and the payment notice, and
 * answers both on one EventHandler. The four what values differ, so a single handleMessage can
 * tell every outcome apart.
 */
package com.obdera.pay.v1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 银联支付（旧版接口）：IUnionPay 取交易流水号、通知支付结果，结果经 EventHandler 以消息返回。
 */
public class UnionPayer {

	public static final int GET_TN_FAL = 0;
	public static final int GET_TN_SUC = 1;
	public static final int NOTIFY_FAL = 2;
	public static final int NOTIFY_SUC = 3;

	public interface IUnionPay {
		void getTransactionNum(EventHandler handler);

		void getPayNotify(EventHandler handler);
	}

	/** 结果消息；GET_TN_SUC 的 obj 为交易流水号。 */
	public abstract static class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		public void sendGetTNSucMsg(String tn) {
			// The number travels in obj, so the handler casts it back to String.
			sendMessage(Message.obtain(this, GET_TN_SUC, tn));
		}

		public void sendGetTNFalMsg() {
			sendEmptyMessage(GET_TN_FAL);
		}

		public void sendNotifyMsg() {
			sendEmptyMessage(NOTIFY_SUC);
		}

		public void sendNotifyFalMsg() {
			sendEmptyMessage(NOTIFY_FAL);
		}
	}
}
