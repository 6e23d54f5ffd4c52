/*
 * Handles the Boolean result of syncing a point's questions. It records the sync only on true, and
 * in every case it loads the activity's current point locally.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.android.volley.Response;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.config.UpdateRecorder;

/**
 * 题目知识点结果监听器
 */
class QuestionPointResultListener implements Response.Listener<Boolean> {

    final ExamDataLoader owner;

    QuestionPointResultListener(ExamDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Boolean response) {
        if (response) {
            // The update key is the configured interface value followed by the point ID.
            UpdateRecorder.record(AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_POINTQUESTION_INTERFACE") + owner.activity.pointId);
        }
        // Runs for both true and false, so the shown questions always come from local storage.
        owner.loadPointLocal(owner.activity.pointId);
    }
}
