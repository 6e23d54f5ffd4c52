package com.obdera.chinaacc.mobileClass.phone.app.ui;

/**
 * Only ends the pull-to-refresh indicator. The chapters already shown stay as they were.
 */
class DownloadErrorListener implements com.android.volley.s.b_2 {
    DownloadErrorListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.android.volley.x error) {
        activity.videoListView.stopRefresh();
    }

    final CourseDownloadActivity activity;
}
