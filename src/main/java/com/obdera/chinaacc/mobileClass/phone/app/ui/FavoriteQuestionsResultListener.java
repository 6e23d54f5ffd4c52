/*
 * Handles the Boolean result of syncing favorite questions. On true it records the sync and stamps
 * the time. In every case it then loads favorites locally through the owning loader.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.config.UpdateRecorder;
import com.obdera.frame.util.DateUtil;

/**
 * 收藏题目结果监听器
 */
class FavoriteQuestionsResultListener implements Response.Listener<Boolean> {

    final ExamDataLoader owner;

    FavoriteQuestionsResultListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Boolean response) {
        if (response) {
            // The recorder key is the configured interface value plus user ID and token. The
            // preference key below instead uses the literal property name plus the same user ID
            // and token.
            UpdateRecorder.record(AppConfig.getInstance().getProperties().getProperty("EXAM_GETFAVORITEQUESTIONS_INTERFACE")
                            + AppSettings.getUserId() + AppSettings.getToken());
            AppPreferences
                    .getInstance()
                    .putString("EXAM_GETFAVORITEQUESTIONS_INTERFACE" + AppSettings.getUserId()
                                    + AppSettings.getToken(), DateUtil.currentTime());
        }
        // Runs for both true and false, so the favorites shown always come from local storage.
        owner.loadFavoriteLocal();
    }
}
