/*
 * Toggles the voucher checkbox when a view is clicked. The toggle goes through setChecked, so any
 * OnCheckedChangeListener on the checkbox fires for the new state.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.view.View;

class VoucherToggleListener implements View.OnClickListener {
    final CartListVoucherView voucherView;

    VoucherToggleListener(CartListVoucherView voucherView) {
        this.voucherView = voucherView;
    }

    @Override
    public void onClick(View v) {
        // 发生切换时 checkBox的状态也随之切换
        if (voucherView.checkBox.isChecked()) {
            voucherView.checkBox.setChecked(false);
        } else {
            voucherView.checkBox.setChecked(true);
        }
    }
}
