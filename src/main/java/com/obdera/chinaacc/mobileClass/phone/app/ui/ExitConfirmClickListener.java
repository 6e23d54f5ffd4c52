/*
 * Dismisses the given dialog and pauses playback, so the video is not left running, then asks the
 * activity to open the login screen.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Dialog;
import android.view.View;

class ExitConfirmClickListener implements View.OnClickListener {
    final Dialog dialog;
    final CourseClassNewActivity activity;
    ExitConfirmClickListener(CourseClassNewActivity activity, Dialog dialog){
        this.activity=activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.pausePlayback();
        // 打开登录页面
        activity.toLogin();
    }
};
