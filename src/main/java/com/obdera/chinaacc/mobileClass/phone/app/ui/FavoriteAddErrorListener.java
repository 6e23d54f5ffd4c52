package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * 收藏添加错误监听器
 */
class FavoriteAddErrorListener implements Response.ErrorListener {

    final ExamDataLoader owner;

    FavoriteAddErrorListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a request error, close the progress dialog and show the same toast text as a rejected add.
        owner.activity.dismissProgressDialog();
        ToastUtil.showMessage(owner.activity.getApplicationContext(), "\u6536\u85cf\u5931\u8d25");
    }
}
