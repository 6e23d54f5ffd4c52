/*
 * Shows a failure toast on the activity's context whenever the mail request made by
 * MailSendClickListener fails, whatever the error.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.frame.widget.ToastUtil;

class MailSendErrorListener implements com.android.volley.Response.ErrorListener {
    MailSendErrorListener(MailSendClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        ToastUtil.show(parent.activity.context, "发送习题失败");
    }

    final MailSendClickListener parent;
}
