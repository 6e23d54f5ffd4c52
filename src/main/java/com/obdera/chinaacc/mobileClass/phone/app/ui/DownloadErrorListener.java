/*
 * When a Volley request fails, only ends the activity list view's refresh state and leaves the
 * current chapters as they are.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

class DownloadErrorListener implements com.android.volley.Response.ErrorListener {
    DownloadErrorListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.videoListView.stopRefresh();
    }

    final CourseDownloadActivity activity;
}
