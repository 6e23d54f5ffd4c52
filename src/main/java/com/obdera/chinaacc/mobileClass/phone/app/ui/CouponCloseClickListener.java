/*
 * Closes the coupon activity it was built with by calling finish on every click, whichever view
 * was clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * 优惠券页点击关闭监听器
 */
class CouponCloseClickListener implements View.OnClickListener {

    final CouponActivity activity;

    CouponCloseClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
