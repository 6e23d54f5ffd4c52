/*
 * Calls the guide activity's enterMainScreen on every click, whichever view was clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * 引导页进入主界面点击监听器
 */
class GuideNextClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideNextClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enterMainScreen();
    }
}
