/*
 * Handles a failed Volley request for the error questions. It shows a failure toast through the
 * application context, then has the owning loader load the error questions from local storage
 * instead.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * 错题获取错误监听器
 */
class ErrorQuestionsFetchErrorListener implements Response.ErrorListener {

    final ExamDataLoader owner;

    ErrorQuestionsFetchErrorListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showMessage(owner.activity.getApplicationContext(), "\u83b7\u53d6\u9898\u76ee\u5931\u8d25");
        owner.loadErrorQuestionsLocal();
    }
}
