/*
 * Handles the Boolean result of syncing error questions. On true it records the sync and stamps
 * the time. In every case it then hands off to the loader's local load, so the displayed data
 * always comes from local storage.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.config.UpdateRecorder;
import com.obdera.frame.util.DateUtil;

/**
 * 错题结果监听器
 */
class ErrorQuestionsResultListener implements Response.Listener<Boolean> {

    final ExamDataLoader owner;

    ErrorQuestionsResultListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Boolean response) {
        // The two records use different keys. UpdateRecorder is keyed by the configured interface
        // value plus user ID and token. The preference is keyed by the literal property name plus
        // user ID and token and holds the current time.
        if (response) {
            UpdateRecorder.record(AppConfig.getInstance().getProperties().getProperty("EXAM_GETERRORQUESTIONS_INTERFACE")
                            + AppSettings.getUserId() + AppSettings.getToken());
            AppPreferences
                    .getInstance()
                    .putString("EXAM_GETERRORQUESTIONS_INTERFACE" + AppSettings.getUserId()
                                    + AppSettings.getToken(), DateUtil.currentTime());
        }
        // Runs for both true and false, so a false response skips the records but still loads
        // locally.
        owner.loadErrorQuestionsLocal();
    }
}
