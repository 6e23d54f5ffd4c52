package com.obdera.chinaacc.mobileClass.phone.app.ui;

/**
 * Errors are dropped. Nothing in the activity changes.
 */
class EmptyErrorListener implements com.android.volley.s.b_2 {
    EmptyErrorListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.android.volley.x error) {
    }

    final CourseDownloadActivity activity;
}
