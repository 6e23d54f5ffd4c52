/*
 * Hides the activity's message text view when the prompt request fails, so a failed request shows
 * no prompt.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class PromptErrorListener implements com.android.volley.Response.ErrorListener {
    PromptErrorListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.messageTextView.setVisibility(View.GONE);
    }

    final CourseDownloadActivity activity;
}
