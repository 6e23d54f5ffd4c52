/*
 * Handles a failed favorite-removal request. It closes the loader activity's progress dialog and
 * then shows a failure toast through the application context.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * 收藏移除错误监听器
 */
class FavoriteRemoveErrorListener implements Response.ErrorListener {

    final ExamDataLoader owner;

    FavoriteRemoveErrorListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.activity.dismissProgressDialog();
        ToastUtil.showMessage(owner.activity.getApplicationContext(), "\u53d6\u6d88\u6536\u85cf\u5931\u8d25");
    }
}
