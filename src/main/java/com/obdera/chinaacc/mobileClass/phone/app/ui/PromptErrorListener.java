package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * Any error hides the prompt view.
 */
class PromptErrorListener implements com.android.volley.s.b_2 {
    PromptErrorListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.android.volley.x error) {
        activity.messageTextView.setVisibility(View.GONE);
    }

    final CourseDownloadActivity activity;
}
