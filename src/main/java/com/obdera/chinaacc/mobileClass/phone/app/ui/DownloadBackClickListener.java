/*
 * Click listener that forwards each click on its view to the download screen's handleBack,
 * whichever view was clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * Calls the activity's back handling.
 */
class DownloadBackClickListener implements View.OnClickListener {
    DownloadBackClickListener(CourseDownloadActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }

    final CourseDownloadActivity activity;
}
