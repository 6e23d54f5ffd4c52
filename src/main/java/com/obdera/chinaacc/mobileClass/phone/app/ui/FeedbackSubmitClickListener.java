/*
 * Calls the feedback activity's submitFeedback on every click, whichever view was clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * 意见反馈提交点击监听器，当用户点击提交按钮时，会触发提交反馈操作
 */
class FeedbackSubmitClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitFeedback();
    }
}
