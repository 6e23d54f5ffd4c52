/*
 * Handles a failed question fetch for a Paper. It shows a failure toast and then loads that same
 * paper in the background through the owning loader.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.frame.widget.ToastUtil;

/**
 * 题目获取错误监听器
 */
class QuestionFetchErrorListener implements Response.ErrorListener {

    final ExamDataLoader owner;
    final Paper question;

    QuestionFetchErrorListener(ExamDataLoader owner, Paper question) {
        this.owner = owner;
        this.question = question;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showMessage(owner.activity, "\u83b7\u53d6\u9898\u76ee\u5931\u8d25");
        // Uses the Paper passed in when this listener was built.
        owner.loadPaperInBackground(question);
    }
}
