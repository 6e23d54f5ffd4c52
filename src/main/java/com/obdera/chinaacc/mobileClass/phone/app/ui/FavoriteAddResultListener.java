package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.obdera.frame.widget.ToastUtil;

/**
 * 收藏添加结果监听器
 */
class FavoriteAddResultListener implements Response.Listener<Boolean> {

    final ExamDataLoader owner;

    FavoriteAddResultListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Boolean response) {
        // The progress dialog is closed before either branch, so success and rejection both end
        // the wait.
        owner.activity.dismissProgressDialog();
        if (response) {
            owner.activity.onFavoriteAdded();
        } else {
            ToastUtil.showMessage(owner.activity.getApplicationContext(), "\u6536\u85cf\u5931\u8d25");
        }
    }
}
