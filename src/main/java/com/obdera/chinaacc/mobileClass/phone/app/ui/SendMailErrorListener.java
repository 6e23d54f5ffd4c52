/*
 * Volley error callback for the handout mail request that shows a failure toast through the
 * originating click listener's activity context; the error details are not inspected.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * Reports a failed handout mail request.
 */
class SendMailErrorListener implements Response.ErrorListener {
	final SendMailClickListener sendMailListener;

	SendMailErrorListener(SendMailClickListener sendMailListener) {
		this.sendMailListener = sendMailListener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.show(sendMailListener.activity.context, "发送讲义失败");
	}
}
