/*
 * Chains a Sign.Task with the Alipay SDK: start asks for the signed order, and onSuccess runs
 * PayTask.pay on a new thread. The parsed resultStatus is then posted back to the main looper,
 * where report maps it onto PayCallback. A signing failure goes straight to onPayFailed, on
 * whatever thread the sign task calls from.
 */
package com.obdera.pay.status;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.obdera.pay.base.PayCallback;
import com.obdera.pay.sign.Sign;

/**
 * 支付宝支付：先向服务器取签名后的订单，再交给支付宝完成支付，并按返回的 resultStatus 报告结果
 * （9000 成功，6001 取消，其余失败）。
 */
public class StatusQueryTask implements Sign.Callback {

	private Activity activity;
	private Sign.Task signTask;
	private PayCallback callback;
	/**
	 * Bound to the main looper when the object is built, so report always runs on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public StatusQueryTask(Activity activity, Sign.Task signTask) {
		this.activity = activity;
		this.signTask = signTask;
	}

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}

	public void start() {
		signTask.execute(this);
	}

	@Override
	public void onSuccess(final String signBack) {
		// 支付宝的支付调用会阻塞，放到工作线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				// "resultStatus={6001};memo={...}" gives "6001" here and onPayCanceled later.
				final String status = resultStatus(new PayTask(activity).pay(signBack));
				handler.post(new Runnable() {
					@Override
					public void run() {
						report(status);
					}
				});
			}
		}).start();
	}

	@Override
	public void onFailure() {
		if (callback != null)
			callback.onPayFailed();
	}

	private void report(String status) {
		if (callback == null)
			return;
		if ("9000".equals(status)) {
			callback.onPaySucceeded();
		} else if ("6001".equals(status)) {
			callback.onPayCanceled();
		} else {
			callback.onPayFailed();
		}
	}

	/** 从 "resultStatus={9000};memo={...};result={...}" 中取出 resultStatus **/
	static String resultStatus(String result) {
		if (result == null)
			return "";
		// The first part that starts with "resultStatus=" wins, and "{9000}" loses both braces to
		// become "9000"; no such part gives "", which report treats as a failure.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus=")) {
				return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
		return "";
	}
}
