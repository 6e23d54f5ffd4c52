/*
 * Click listener for a pay-bar button.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.view.View;

class PayBarFifthListener implements View.OnClickListener {
    final PayBtnsBar payBar;
    final PayActions callback;

    PayBarFifthListener(PayBtnsBar payBar, PayActions callback) {
        this.payBar = payBar;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Each tap calls payByAli on the PayActions callback once; the clicked view is not
        // inspected.
        callback.payByAli();
    }
}
