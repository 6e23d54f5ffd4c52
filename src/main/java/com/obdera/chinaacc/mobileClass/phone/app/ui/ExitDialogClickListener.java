/*
 * Dismisses the given dialog and pauses playback, so the video is not left running, then asks the
 * activity to open the shopping cart.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Dialog;
import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final CourseClassNewActivity activity;
    ExitDialogClickListener(CourseClassNewActivity activity, Dialog dialog){
        this.activity=activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.pausePlayback();
        // 打开购物车
        activity.toShoppingCart();
    }
};
