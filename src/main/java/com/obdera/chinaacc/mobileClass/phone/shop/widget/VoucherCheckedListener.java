/*
 * Reacts when the voucher checkbox changes state. It tells the voucher view's onChangeListener the
 * new state along with that view's voucherBean, then swaps the checkbox background to the matching
 * checked or unchecked icon.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.widget.CompoundButton;

import com.obdera.chinaacc.mobileClass.phone.R;

class VoucherCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CartListVoucherView voucherView;

    VoucherCheckedListener(CartListVoucherView voucherView) {
        this.voucherView = voucherView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The listener is called before the icon changes. If onChangeListener is null, a
            // NullPointerException stops the icon from updating.
            voucherView.onChangeListener.onVoucherChanged(true, voucherView.voucherBean);
            // 切换选中图标
            voucherView.checkBox.setBackgroundResource(R.drawable.voucher_icon_checkok);
        } else {
            voucherView.onChangeListener.onVoucherChanged(false, voucherView.voucherBean);
            // 切换选中图标
            voucherView.checkBox.setBackgroundResource(R.drawable.voucher_icon_check_no);
        }
    }
}
