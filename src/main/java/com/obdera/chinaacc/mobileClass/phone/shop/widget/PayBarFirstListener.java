/*
 * Click listener for a pay-bar button.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.view.View;

class PayBarFirstListener implements View.OnClickListener {
    final PayBtnsBar payBar;
    final PayActions callback;

    PayBarFirstListener(PayBtnsBar payBar, PayActions callback) {
        this.payBar = payBar;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Each tap calls payByAccount on the PayActions callback once; the clicked view is not
        // inspected.
        callback.payByAccount();
    }
}
