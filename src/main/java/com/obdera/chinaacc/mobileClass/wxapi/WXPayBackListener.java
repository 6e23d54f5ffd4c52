/*
 * Sends the title bar's back click to the activity's onBackPressed, which also broadcasts the
 * payment result.
 */
package com.obdera.chinaacc.mobileClass.wxapi;

import android.view.View;

class WXPayBackListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    WXPayBackListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
