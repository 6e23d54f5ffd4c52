/*
 * Handles a click on a course dialog: it dismisses that dialog, then calls the activity's
 * startPlayback, resumeOnlinePlay and togglePlay in that order. Both the activity and the dialog
 * are fixed when the listener is built.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Dialog;
import android.view.View;

class CourseDialogClickListener implements View.OnClickListener {
    CourseDialogClickListener(CourseClassNewActivity courseClassActivity,
            Dialog dialog) {
        activity = courseClassActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        activity.startPlayback();
        activity.resumeOnlinePlay();
        activity.togglePlay();
    }

    final CourseClassNewActivity activity;
    final Dialog dialog;
}
