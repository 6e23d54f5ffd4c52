package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.obdera.frame.widget.ToastUtil;

/**
 * 错题移除结果监听器
 */
class WrongQuestionRemoveResultListener implements Response.Listener<Boolean> {

    final ExamDataLoader owner;

    WrongQuestionRemoveResultListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Boolean response) {
        // The progress dialog is closed in both cases; removeWrongQuestion runs only when the response is
        // true, otherwise a toast shows.
        owner.activity.dismissProgressDialog();
        if (response) {
            owner.activity.removeWrongQuestion();
        } else {
            ToastUtil.showMessage(owner.activity.getApplicationContext(), "\u79fb\u9664\u9519\u9898\u5931\u8d25");
        }
    }
}
