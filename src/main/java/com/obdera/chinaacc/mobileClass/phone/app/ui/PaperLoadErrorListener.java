/*
 * Error callback for the favourites request: it shows a toast saying questions could not be
 * fetched and falls back to the local favourite read.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class PaperLoadErrorListener implements Response.ErrorListener {
    final ExamDataLoader owner;

    PaperLoadErrorListener(ExamDataLoader ldr) {
        owner = ldr;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        ToastUtil.showTextToast(owner.activity.getApplicationContext(), "获取题目失败");
        owner.loadFavoriteLocal();
    }
}
