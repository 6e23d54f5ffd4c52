/*
 * Dismisses the given dialog, then in order starts playback, hides the loading indicator and calls
 * togglePlay on the activity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Dialog;
import android.view.View;

class LeaveDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final CourseClassNewActivity activity;
    LeaveDialogClickListener(CourseClassNewActivity activity, Dialog dialog){
        this.activity=activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startPlayback();
        activity.hideLoading();
        activity.togglePlay();
    }
};
