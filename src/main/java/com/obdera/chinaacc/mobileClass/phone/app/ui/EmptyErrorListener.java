/*
 * A Volley error listener that ignores every error, so a failed request leaves the activity
 * unchanged.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

class EmptyErrorListener implements com.android.volley.Response.ErrorListener {
    EmptyErrorListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }

    final CourseDownloadActivity activity;
}
