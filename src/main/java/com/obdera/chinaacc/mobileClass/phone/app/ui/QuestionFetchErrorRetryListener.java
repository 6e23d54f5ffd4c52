/*
 * Handles a failed question fetch for a point. It shows a failure toast and then loads the
 * activity's current point from local storage.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * 题目获取错误重试监听器
 */
class QuestionFetchErrorRetryListener implements Response.ErrorListener {

    final ExamDataLoader owner;

    QuestionFetchErrorRetryListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showMessage(owner.activity.getApplicationContext(), "\u83b7\u53d6\u9898\u76ee\u5931\u8d25");
        // The pointId is read when the error arrives, not when the listener is built.
        owner.loadPointLocal(owner.activity.pointId);
    }
}
