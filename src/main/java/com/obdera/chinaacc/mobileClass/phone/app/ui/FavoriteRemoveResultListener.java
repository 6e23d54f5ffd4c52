package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.obdera.frame.widget.ToastUtil;

/**
 * 收藏移除结果监听器
 */
class FavoriteRemoveResultListener implements Response.Listener<Boolean> {

    final ExamDataLoader owner;

    FavoriteRemoveResultListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Boolean response) {
        // The progress dialog is closed first; only a true response updates the activity, and false shows a
        // toast instead.
        owner.activity.dismissProgressDialog();
        if (response) {
            owner.activity.removeFavorite();
        } else {
            ToastUtil.showMessage(owner.activity.getApplicationContext(), "\u53d6\u6d88\u6536\u85cf\u5931\u8d25");
        }
    }
}
