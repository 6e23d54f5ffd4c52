/*
 * Old-style balance payment: the IAccountPay implementation opens the course and answers by
 * sending OPEN_COURSE_SUC or OPEN_COURSE_FAL to the EventHandler it is given.
 */
package com.obdera.pay.v1;

import android.os.Handler;
import android.os.Looper;

/**
 * 账户余额支付（旧版接口）：IAccountPay 向服务器开通课程，结果经 EventHandler 以消息返回。
 */
public class AccountPayer {

	public static final int OPEN_COURSE_FAL = 0;
	public static final int OPEN_COURSE_SUC = 1;

	public interface IAccountPay {
		void openCourse(EventHandler handler);
	}

	/** 结果消息；由使用者在 handleMessage 中处理 OPEN_COURSE_SUC / OPEN_COURSE_FAL。 */
	public abstract static class EventHandler extends Handler {
		/**
		 * Messages are handled on this looper's thread.
		 */
		public EventHandler(Looper looper) {
			super(looper);
		}

		public void sendSucMsg() {
			sendEmptyMessage(OPEN_COURSE_SUC);
		}

		public void sendFalMsg() {
			sendEmptyMessage(OPEN_COURSE_FAL);
		}
	}
}
