package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * 错题移除错误监听器
 */
class WrongQuestionRemoveErrorListener implements Response.ErrorListener {

    final ExamDataLoader owner;

    WrongQuestionRemoveErrorListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request closes the progress dialog and reuses the toast text of a false remove response.
        owner.activity.dismissProgressDialog();
        ToastUtil.showMessage(owner.activity.getApplicationContext(), "\u79fb\u9664\u9519\u9898\u5931\u8d25");
    }
}
